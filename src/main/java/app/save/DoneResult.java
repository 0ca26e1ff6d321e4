/*
 * Variant holding an id and an arbitrary result object, compared by id and result.
 */
package app.save;

import model.Variant;

import kotlin.jvm.internal.Intrinsics;

public final class DoneResult extends Variant {
    public final long id;
    public final Object result;

    public DoneResult(long id, Object result) {
        this.id = id;
        this.result = result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DoneResult)) {
            return false;
        }
        DoneResult doneResult = (DoneResult) other;
        if (this.id != doneResult.id) {
            return false;
        }
        return Intrinsics.areEqual(this.result, doneResult.result);
    }

    @Override
    public final int hashCode() {
        int hashCode = Long.hashCode(this.id) * 31;
        Object obj = this.result;
        // result may be null. It then hashes as 0, which matches equals, because two null results
        // compare equal.
        return hashCode + (obj == null ? 0 : obj.hashCode());
    }

    @Override
    public final String toString() {
        return "Done(id=" + this.id + ", result=" + this.result + ")";
    }
}
