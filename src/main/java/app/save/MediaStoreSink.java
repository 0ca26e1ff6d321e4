/*
 * Streams a save into a pending MediaStore Downloads entry. finish closes the stream and clears
 * is_pending so the entry becomes visible. It then returns a FinalState carrying the display name
 * MediaStore stored. abandon removes the entry.
 */
package app.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

public final class MediaStoreSink implements SinkWriter {
    public final OutputStream stream;
    public final ContentResolver resolver;
    /**
     * The row URI comes from the insert in SinkOpener. It is used for writing, publishing, the
     * name lookup and deletion.
     */
    public final Uri uri;
    public final String name;
    public final String mimeType;

    public MediaStoreSink(OutputStream outputStream, ContentResolver contentResolver, Uri uri, String str, String str2) {
        this.stream = outputStream;
        this.resolver = contentResolver;
        this.uri = uri;
        this.name = str;
        this.mimeType = str2;
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        // Writes the whole array, so callers pass arrays sized exactly to the chunk.
        this.stream.write(buffer);
    }

    @Override
    public final void abandon() {
        // Close and delete are attempted separately, with errors swallowed. abandon therefore
        // never throws, and the row is deleted even if closing fails.
        OutputStream resources0 = this.stream;
        try {
            resources0.close();
        } catch (Throwable unused) {
        }
        try {
            this.resolver.delete(this.uri, null, null);
        } catch (Throwable unused2) {
        }
    }

    @Override
    public final Object finish() throws IOException {
        OutputStream resources0 = this.stream;
        // The stream is closed before is_pending is cleared, so the entry is published only after
        // all bytes are flushed. A close failure throws and leaves the entry pending.
        resources0.close();
        // publish the entry, then read back the name MediaStore actually gave it
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_pending", 0);
        ContentResolver contentResolver = this.resolver;
        Uri uri = this.uri;
        contentResolver.update(uri, contentValues, null, null);
        // The stored display name can differ from the requested one, so it is queried back. With
        // no cursor, no row or a null value, the requested name is kept.
        Cursor query = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
        String string = this.name;
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    string = query.getString(0);
                }
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(query, th);
                throw th;
            }
            query.close();
            if (string == null) {
                string = this.name;
            }
        }
        return new FinalState(new SavedFile(uri, string, this.mimeType));
    }
}
