/*
 * Routes activity results back to the page or to queued permission callbacks, choosing by the kind
 * fixed at construction. For kind 0 the chromeClient's pending file-path callback is taken and
 * answered with the picked URIs. Every other kind treats the result as a Boolean answer and
 * invokes each callback in the activity's pending list with it.
 */
package activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import ru.tortenix.app.MainActivity;

/**
 * kind 0 hands the file picker's result to the page's chooser callback; kind 1 hands the storage
 * permission answer to every queued callback.
 */
public final class ActivityResultHandler implements ActivityResultCallback {
    public final MainActivity activity;
    public final int kind;

    public ActivityResultHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 0:
                ValueCallback callback = this.activity.chromeClient.filePathCallback;
                if (callback == null) {
                    return;
                }
                // Cleared before the reply so a repeated result finds null and returns early
                // instead of answering the same chooser twice.
                this.activity.chromeClient.filePathCallback = null;
                ActivityResult activityResult = (ActivityResult) result;
                Intent data = activityResult.getData();
                // Stays null unless the result is RESULT_OK with data; a null array tells the
                // chooser callback that nothing was picked.
                Uri[] uris = null;
                // Several files come as ClipData, one as the data URI.
                if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        uris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < uris.length; i++) {
                            uris[i] = clipData.getItemAt(i).getUri();
                        }
                    } else if (data.getData() != null) {
                        uris = new Uri[]{data.getData()};
                    }
                }
                callback.onReceiveValue(uris);
                return;
            default:
                ArrayList pending = this.activity.pendingPermissionCallbacks;
                // The list is copied and the shared one cleared before any callback runs, so a
                // callback that queues a new request lands in the emptied list and is not answered
                // with this result.
                ArrayList callbacks = new ArrayList(pending);
                pending.clear();
                for (Object each : callbacks) {
                    ((Function1) each).invoke((Boolean) result);
                }
                return;
        }
    }
}
