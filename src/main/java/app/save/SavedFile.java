/*
 * Describes a finished save by content URI, display name and MIME type. It is passed to
 * notifySaved and to the activity's download snackbar.
 */
package app.save;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class SavedFile {
    public final String mimeType;
    public final String name;
    public final Uri uri;

    public SavedFile(Uri uri, String str, String str2) {
        this.uri = uri;
        this.name = str;
        this.mimeType = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedFile)) {
            return false;
        }
        SavedFile savedFile = (SavedFile) obj;
        return Intrinsics.areEqual(this.uri, savedFile.uri) && Intrinsics.areEqual(this.name, savedFile.name) && Intrinsics.areEqual(this.mimeType, savedFile.mimeType);
    }

    public final int hashCode() {
        // Combines the hashes as (uri hash × 31 + name hash) × 31 + mime hash, with a null name or
        // MIME counting as 0. uri must be non-null, or this throws.
        return (this.mimeType == null ? 0 : this.mimeType.hashCode()) + (((this.name == null ? 0 : this.name.hashCode()) + (this.uri.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Saved(uri=" + this.uri + ", name=" + this.name + ", mime=" + this.mimeType + ")";
    }
}
