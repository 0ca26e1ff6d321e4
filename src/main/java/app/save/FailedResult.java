/*
 * Variant holding an id and an error string, equal when both match.
 */
package app.save;

import model.Variant;

import kotlin.jvm.internal.Intrinsics;

public final class FailedResult extends Variant {
    public final long id;
    public final String error;

    public FailedResult(long id, String error) {
        this.id = id;
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedResult)) {
            return false;
        }
        FailedResult failedResult = (FailedResult) other;
        if (this.id != failedResult.id) {
            return false;
        }
        return Intrinsics.areEqual(this.error, failedResult.error);
    }

    @Override
    public final int hashCode() {
        // Gives hash(id)*31 + error.hashCode(). error must be non-null here, although equals
        // accepts null.
        return this.error.hashCode() + (Long.hashCode(this.id) * 31);
    }

    @Override
    public final String toString() {
        return "Failed(id=" + this.id + ", error=" + this.error + ")";
    }
}
