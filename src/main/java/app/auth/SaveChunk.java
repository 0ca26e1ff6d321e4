/*
 * Variant holding an id, a sequence number and data as a base64 string, compared by value on all
 * three.
 */
package app.auth;

import model.Variant;

import kotlin.jvm.internal.Intrinsics;

public final class SaveChunk extends Variant {
    public final long id;
    public final int seq;
    public final String base64;

    /**
     * Takes seq before id, unlike the field order.
     */
    public SaveChunk(int seq, long id, String base64) {
        this.id = id;
        this.seq = seq;
        this.base64 = base64;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveChunk)) {
            return false;
        }
        SaveChunk saveChunk = (SaveChunk) obj;
        if (this.id != saveChunk.id) {
            return false;
        }
        if (this.seq != saveChunk.seq) {
            return false;
        }
        return Intrinsics.areEqual(this.base64, saveChunk.base64);
    }

    @Override
    public final int hashCode() {
        return (((Long.hashCode(this.id) * 31) + Integer.hashCode(this.seq)) * 31) + this.base64.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the whole base64 payload, so the string grows with the chunk size.
        return "SaveChunk(id=" + this.id + ", seq=" + this.seq + ", b64=" + this.base64 + ")";
    }
}
