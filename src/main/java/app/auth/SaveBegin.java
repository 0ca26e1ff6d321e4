/*
 * Variant holding an id, a name, a MIME string and a long size, compared by value over all four
 * fields.
 */
package app.auth;

import model.Variant;

import kotlin.jvm.internal.Intrinsics;

public final class SaveBegin extends Variant {
    public final long id;
    public final String name;
    public final String mime;
    public final long size;

    public SaveBegin(long id, String name, String mime, long size) {
        this.id = id;
        this.name = name;
        this.mime = mime;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveBegin)) {
            return false;
        }
        SaveBegin saveBegin = (SaveBegin) obj;
        if (this.id != saveBegin.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, saveBegin.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mime, saveBegin.mime)) {
            return false;
        }
        return this.size == saveBegin.size;
    }

    @Override
    public final int hashCode() {
        // Folds id, name, mime and size with multiplier 31, in the same order equals checks them.
        // name and mime must be non-null for hashing, although equals tolerates null.
        return (((((Long.hashCode(this.id) * 31) + this.name.hashCode()) * 31) + this.mime.hashCode()) * 31) + Long.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return "SaveBegin(id=" + this.id + ", name=" + this.name + ", mime=" + this.mime + ", size=" + this.size + ")";
    }
}
