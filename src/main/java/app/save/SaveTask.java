/*
 * Copies a temporary save into Downloads in two steps. Kind 0 runs on the saver's executor and
 * copies the TempState's file with copyToDownloads. It always deletes the temp file afterwards,
 * then posts a kind 1 task to the main-thread handler. Kind 1 either reports success through
 * notifySaved or sends the page a failed saveResult with a write-error message.
 */
package app.save;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveTask implements Runnable {
    public final int kind;
    public final FileSaver saver;
    /**
     * Holds a TempState for kind 0. For kind 1 it holds a SavedFile, which is null after a failed
     * copy.
     */
    public final Object payload;
    public final long id;

    public SaveTask(long j, SaveState state, FileSaver fileSaver) {
        this.kind = 0;
        this.saver = fileSaver;
        this.payload = state;
        this.id = j;
    }

    public SaveTask(SavedFile saved, FileSaver fileSaver, long j) {
        this.kind = 1;
        this.payload = saved;
        this.saver = fileSaver;
        this.id = j;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    // copies the temporary file on the worker thread, then reports back on the main thread
                    FileSaver fileSaver = this.saver;
                    SaveState result = (SaveState) this.payload;
                    SavedFile savedFile;
                    try {
                        // Only IOException becomes a null result. The finally still deletes the
                        // temp file, so a failed copy cannot be retried from it.
                        savedFile = fileSaver.copyToDownloads((TempState) result);
                    } catch (IOException unused) {
                        savedFile = null;
                    } finally {
                        ((TempState) result).file.delete();
                    }
                    fileSaver.handler.post(new SaveTask(savedFile, fileSaver, this.id));
                    return;
                default:
                    FileSaver fileSaver2 = this.saver;
                    SavedFile savedFile2 = (SavedFile) this.payload;
                    long j = this.id;
                    // Null means copyToDownloads threw an IOException, for example because the
                    // Downloads directory could not be created or a write failed.
                    if (savedFile2 != null) {
                        fileSaver2.notifySaved(j, savedFile2);
                        return;
                    } else {
                        fileSaver2.activity.webMessageBridge.postMessage(new JSONObject().put("t", "saveResult").put("id", j).put("ok", false).put("error", "ошибка записи (возможно, нет места)").toString());
                        return;
                    }
            }
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
