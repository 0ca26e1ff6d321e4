/*
 * Reports a save outcome to the page, chosen by kind. Kind 0 posts a failed saveResult with the
 * FailedResult's id and error text. Any other kind reads a DoneResult. A FinalState is reported at
 * once through notifySaved. A TempState first goes through a storage permission request, and its
 * callback continues the save.
 */
package app.save;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.NoWhenBranchMatchedException;
import ru.tortenix.app.MainActivity;

public final class ResultPoster implements Runnable {
    public final int kind;
    public final FileSaver saver;
    /**
     * Holds a FailedResult for kind 0 and a DoneResult otherwise. run casts without checking, so a
     * mismatch throws ClassCastException.
     */
    public final model.Variant payload;

    public ResultPoster(FileSaver fileSaver, model.Variant result, int i2) {
        this.kind = i2;
        this.saver = fileSaver;
        this.payload = result;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    MainActivity mainActivity = this.saver.activity;
                    FailedResult failedResult = (FailedResult) this.payload;
                    mainActivity.webMessageBridge.postMessage(new JSONObject().put("t", "saveResult").put("id", failedResult.id).put("ok", false).put("error", failedResult.error).toString());
                    return;
                default:
                    DoneResult doneResult = (DoneResult) this.payload;
                    SaveState result = (SaveState) doneResult.result;
                    FileSaver fileSaver = this.saver;
                    fileSaver.getClass();
                    long j = doneResult.id;
                    if (result instanceof FinalState) {
                        fileSaver.notifySaved(j, ((FinalState) result).saved);
                        return;
                    } else if (!(result instanceof TempState)) {
                        // Only FinalState and TempState are handled. Any other SaveState fails
                        // here.
                        throw new NoWhenBranchMatchedException();
                    } else {
                        // a temporary file still has to be copied, which needs storage access first
                        fileSaver.activity.requestStoragePermission(new MemoryPermissionCallback(j, result, fileSaver));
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
