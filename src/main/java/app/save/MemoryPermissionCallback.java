/*
 * Receives the outcome of the storage permission request for a save whose output is still a
 * temporary file. When access is granted, it queues a SaveTask on the saver's executor to copy the
 * file. When access is denied, it queues a DispatchTask for the state and posts a failed
 * saveResult with an error message to the page.
 */
package app.save;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.startup.DispatchTask;

public final class MemoryPermissionCallback implements Function1 {
    public final FileSaver saver;
    public final long id;
    public final SaveState state;

    public MemoryPermissionCallback(long j, SaveState state, FileSaver fileSaver) {
        this.saver = fileSaver;
        this.id = j;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            boolean booleanValue = ((Boolean) obj).booleanValue();
            FileSaver fileSaver = this.saver;
            long j = this.id;
            SaveState state = this.state;
            if (!booleanValue) {
                fileSaver.executor.execute(new DispatchTask(state, 9, null));
                fileSaver.activity.webMessageBridge.postMessage(new JSONObject().put("t", "saveResult").put("id", j).put("ok", false).put("error", "нет доступа к памяти").toString());
            } else {
                fileSaver.executor.execute(new SaveTask(j, state, fileSaver));
            }
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // rethrowUnchecked throws the JSONException unchanged even though invoke cannot
            // declare it.
            throw rethrowUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
