/*
 * Auth event whose only state is forget. equals and hashCode use just that flag, so any two
 * Logout(true) values are equal.
 */
package app.auth;

public final class Logout extends AuthEvent {
    public final boolean forget;

    public Logout(boolean forget) {
        this.forget = forget;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof Logout) && this.forget == ((Logout) other).forget;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.forget);
    }

    @Override
    public final String toString() {
        return "Logout(forget=" + this.forget + ")";
    }
}
