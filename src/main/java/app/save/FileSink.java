/*
 * Writes a save into a cache file. Chunks are appended to the file. finish closes it and returns a
 * TempState for the later copy into Downloads. abandon closes the stream and deletes the partial
 * file.
 */
package app.save;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class FileSink implements SinkWriter {
    public final FileOutputStream stream;
    public final File file;
    public final String name;
    public final String mimeType;

    public FileSink(FileOutputStream fileOutputStream, File file, String str, String str2) {
        this.stream = fileOutputStream;
        this.file = file;
        this.name = str;
        this.mimeType = str2;
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        // Writes the whole array, so each chunk must come in an array of exactly its length.
        this.stream.write(buffer);
    }

    @Override
    public final void abandon() {
        FileOutputStream resources0 = this.stream;
        try {
            resources0.close();
        } catch (Throwable unused) {
        }
        this.file.delete();
    }

    @Override
    public final Object finish() throws IOException {
        // If close throws, the IOException propagates, no TempState is returned and the file stays
        // in place.
        FileOutputStream resources0 = this.stream;
        resources0.close();
        File file = this.file;
        Intrinsics.checkNotNull(file);
        return new TempState(file, this.name, this.mimeType);
    }
}
