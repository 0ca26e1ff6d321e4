/*
 * Auth event holding an id, a result string and an int status, with value equality over all three.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

public final class AutoLoginResult extends AuthEvent {
    public final long id;
    public final String result;
    public final int status;

    /**
     * Arguments come as status, id, result, which differs from the field order.
     */
    public AutoLoginResult(int status, long id, String result) {
        this.id = id;
        this.result = result;
        this.status = status;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AutoLoginResult)) {
            return false;
        }
        AutoLoginResult autoLoginResult = (AutoLoginResult) other;
        if (this.id != autoLoginResult.id) {
            return false;
        }
        if (Intrinsics.areEqual(this.result, autoLoginResult.result)) {
            return this.status == autoLoginResult.status;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes (hash(id)*31 + result.hashCode())*31 + status. result must be non-null here,
        // even though equals accepts null.
        return Integer.hashCode(this.status) + ((Long.hashCode(this.id) * 31) + this.result.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "AutoLoginResult(id=" + this.id + ", result=" + this.result + ", status=" + this.status + ")";
    }
}
