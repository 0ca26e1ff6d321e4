/*
 * Registered enabled (super(true)), so it consumes every back press: the WebView history is tried
 * first, and the activity is finished only when there is no page to go back to.
 */
package activity;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import ru.tortenix.app.MainActivity;

/**
 * System back: a step back in the WebView's history, or, with none, the app closes.
 */
public final class BackPressedHandler extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressedHandler(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        WebView webView = this.activity.webView;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}
