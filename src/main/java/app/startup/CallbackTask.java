/*
 * Deferred callback that a producer posts to an executor or handler, routing a stored code and
 * payload by kind. Kind 0 hands a font load result to the loader's callback, kind 1 delivers an
 * activity result's payload to the registry, and any other kind reports a failed IntentSender
 * launch.
 */
package app.startup;

import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.ActivityResultRegistry;
import app.webview.WebViewAdapter;

import java.io.Serializable;

public final class CallbackTask implements Runnable {
    public final int code;
    public final Object payload;
    public final int kind;
    public final Object target;

    public CallbackTask(Object target, int code, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // This case is built by FontFileLoader.postResult; the payload is cast to Serializable
            // here, so a wrong type fails with ClassCastException on the executor's thread.
            case 0:
                ((FontFileLoader) this.target).callback.onResult(code, (Serializable) this.payload);
                return;
            case 1:
                ActivityResultRegistry registry = (ActivityResultRegistry) this.target;
                int requestCode = this.code;
                WebViewAdapter result = (WebViewAdapter) this.payload;
                Serializable value = (Serializable) result.payload;
                registry.dispatchResult(requestCode, value);
                return;
            // Delivers result code 0 (Activity.RESULT_CANCELED) with an Intent that carries the
            // SendIntentException under the IntentSender-request action, so the launcher sees a
            // cancelled result holding the exception.
            default:
                ActivityResultRegistry senderRegistry = (ActivityResultRegistry) this.target;
                IntentSender.SendIntentException e = (IntentSender.SendIntentException) this.payload;
                senderRegistry.dispatchResult(this.code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e));
                return;
        }
    }
}
