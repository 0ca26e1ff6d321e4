/*
 * Answers WebView file-input requests by launching a chooser intent through launcher and holding
 * the WebView's callback in filePathCallback. Every path returns true, which tells the WebView
 * this client owns the request. Every failure answers the callback with null.
 */
package app.auth;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;

public final class FileChooserClient extends WebChromeClient {
    public ActivityResultLauncher launcher;
    public ValueCallback filePathCallback;

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(filePathCallback, "filePathCallback");
        Intrinsics.checkNotNullParameter(fileChooserParams, "fileChooserParams");
        // A callback still held from an earlier request is answered with null first, so at most
        // one callback is held at a time.
        ValueCallback valueCallback = this.filePathCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        this.filePathCallback = null;
        ActivityResultLauncher chooserLauncher = this.launcher;
        // Without a launcher, the request is cancelled at once.
        if (chooserLauncher == null) {
            filePathCallback.onReceiveValue(null);
            return true;
        }
        Intent chooserIntent = fileChooserParams.createIntent();
        // 1 is FileChooserParams.MODE_OPEN_MULTIPLE.
        if (fileChooserParams.getMode() == 1) {
            chooserIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        }
        // Stored before launch so it is already held when launch returns. The catch clears it
        // again if no activity can handle the intent.
        this.filePathCallback = filePathCallback;
        try {
            Intrinsics.checkNotNull(chooserIntent);
            chooserLauncher.launch(chooserIntent);
        } catch (ActivityNotFoundException unused) {
            this.filePathCallback = null;
            filePathCallback.onReceiveValue(null);
        }
        return true;
    }
}
