/*
 * Turns each WebView download request into a DownloadEnqueuer built from the URL, headers, MIME
 * type and the activity's FileSaver. From API 29 the enqueuer runs at once; on older releases it
 * is not run here but wrapped in an AuthCallback with kind 2 and handed to the activity's
 * storage-permission request.
 */
package activity;

import android.os.Build;
import android.webkit.DownloadListener;

import app.save.DownloadEnqueuer;
import app.save.FileSaver;

import auth.AuthCallback;

import ru.tortenix.app.MainActivity;

/**
 * Links the WebView can't show are downloaded by DownloadManager; below API 29 only after the
 * storage permission.
 */
public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        FileSaver downloads = this.activity.downloads;
        DownloadEnqueuer enqueuer = new DownloadEnqueuer(url, contentDisposition, mimeType, downloads, userAgent);
        if (Build.VERSION.SDK_INT >= 29) {
            enqueuer.invoke();
        } else {
            this.activity.requestStoragePermission(new AuthCallback(enqueuer, 2, downloads));
        }
    }
}
