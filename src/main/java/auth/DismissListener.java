/*
 * Reports any dialog dismissal as FALSE to its AuthCallback. With a kind 1 callback, a value that
 * already arrived wins.
 */
package auth;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final AuthCallback callback;

    public DismissListener(AuthCallback authCallback) {
        this.callback = authCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Boolean bool = Boolean.FALSE;
        callback.invoke(bool);
    }
}
