/*
 * Variant holding only an id. equals, hashCode and toString all use just that id, so any two
 * SaveEnd values with one id are equal.
 */
package app.auth;

import model.Variant;

public final class SaveEnd extends Variant {
    public final long id;

    public SaveEnd(long id) {
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveEnd)) {
            return false;
        }
        SaveEnd saveEnd = (SaveEnd) obj;
        return this.id == saveEnd.id;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.id);
    }

    @Override
    public final String toString() {
        return "SaveEnd(id=" + this.id + ")";
    }
}
