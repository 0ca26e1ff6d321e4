/*
 * Holds a save result that already sits at its final location, as a SavedFile.
 * MediaStoreSink.finish produces it, and ResultPoster passes it straight to notifySaved.
 */
package app.save;

import kotlin.jvm.internal.Intrinsics;

public final class FinalState extends SaveState {
    public final SavedFile saved;

    public FinalState(SavedFile savedFile) {
        this.saved = savedFile;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FinalState)) {
            return false;
        }
        return Intrinsics.areEqual(this.saved, ((FinalState) obj).saved);
    }

    public final int hashCode() {
        return this.saved.hashCode();
    }

    public final String toString() {
        return "Final(saved=" + this.saved + ")";
    }
}
