/*
 * Variant holding only a long id. equals, hashCode and toString all use that id, so two SaveAbort
 * values with the same id are equal.
 */
package app.auth;

import model.Variant;

public final class SaveAbort extends Variant {
    public final long id;

    public SaveAbort(long id) {
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveAbort)) {
            return false;
        }
        SaveAbort saveAbort = (SaveAbort) obj;
        return this.id == saveAbort.id;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.id);
    }

    @Override
    public final String toString() {
        return "SaveAbort(id=" + this.id + ")";
    }
}
