/*
 * One listener class serves both buttons of the offline panel, with the kind passed at
 * construction picking the action; any kind other than 0 opens the market: details link for the
 * WebView package.
 */
package activity;

import android.view.View;

import ru.tortenix.app.MainActivity;

/**
 * The offline panel's button: kind 0 retries the page, kind 1 opens the WebView's update page.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ButtonClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            this.activity.reloadPage();
        } else {
            this.activity.openExternalUrl("market://details?id=com.google.android.webview");
        }
    }
}
