/*
 * Holds a save result still kept in a cache file that has to be copied into Downloads.
 * FileSink.finish creates it, and SaveTask deletes the file after the copy attempt. Equality and
 * hashCode cover file, name and MIME type.
 */
package app.save;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class TempState extends SaveState {
    public final File file;
    public final String name;
    public final String mimeType;

    public TempState(File file, String str, String str2) {
        // file must be non-null, is checked here and is relied on by hashCode. mimeType may be
        // null, but copyToDownloads requires name to be non-null.
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.name = str;
        this.mimeType = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TempState)) {
            return false;
        }
        TempState saved = (TempState) obj;
        return Intrinsics.areEqual(this.file, saved.file) && Intrinsics.areEqual(this.name, saved.name) && Intrinsics.areEqual(this.mimeType, saved.mimeType);
    }

    public final int hashCode() {
        return (this.mimeType == null ? 0 : this.mimeType.hashCode()) + (((this.name == null ? 0 : this.name.hashCode()) + (this.file.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Temp(file=" + this.file + ", name=" + this.name + ", mime=" + this.mimeType + ")";
    }
}
