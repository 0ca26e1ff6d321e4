/*
 * Opens a SinkWriter for a new save from a display name and MIME type, as a function reference
 * bound to a FileSaver. On API 29 and later, it inserts a pending row into MediaStore Downloads
 * and returns a MediaStoreSink over that row. On older versions, it creates a .part temp file in
 * the saver's cache directory and returns a FileSink. Failures surface as IOException.
 */
package app.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class SinkOpener extends FunctionReferenceImpl {
    public SinkOpener(int arity, Object receiver, Class owner, String name, String signature) {
        super(arity, receiver, owner, name, signature, 0);
    }

    // Android 10+ writes straight into a pending MediaStore entry, older versions into a cache file
    public final Object create(Object obj, Object obj2) throws IOException {
        String displayName = (String) obj;
        String requestedMimeType = (String) obj2;
        Intrinsics.checkNotNullParameter(displayName, "p0");
        FileSaver fileSaver = (FileSaver) this.receiver;
        SinkWriter chunkSink = null;
        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver contentResolver = fileSaver.context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", displayName);
            contentValues.put("mime_type", requestedMimeType);
            contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
            // is_pending 1 keeps the entry hidden from other apps until MediaStoreSink.finish
            // clears it.
            contentValues.put("is_pending", 1);
            Uri insert = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            if (insert != null) {
                try {
                    OutputStream outputStream = contentResolver.openOutputStream(insert);
                    // The handler below also catches this IOException. A null stream therefore
                    // removes the row too, and the error is rethrown wrapped.
                    if (outputStream == null) {
                        throw new IOException("MediaStore open");
                    }
                    chunkSink = new MediaStoreSink(outputStream, contentResolver, insert, displayName, requestedMimeType);
                } catch (Exception e2) {
                    contentResolver.delete(insert, null, null);
                    throw new IOException(e2);
                }
            }
            if (chunkSink == null) {
                throw new IOException("MediaStore insert");
            }
            return chunkSink;
        }
        File file = fileSaver.savesDir;
        // The mkdirs result is ignored. If the directory still does not exist, createTempFile
        // throws an IOException.
        file.mkdirs();
        // The generated name starts with save and ends in .part. Everything in this directory is
        // deleted by the cleanup queued when FileSaver is created.
        File output = File.createTempFile("save", ".part", file);
        return new FileSink(new FileOutputStream(output), output, displayName, requestedMimeType);
    }
}
