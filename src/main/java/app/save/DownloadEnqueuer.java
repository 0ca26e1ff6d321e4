/*
 * Hands a download to the system DownloadManager. It derives a sanitized file name from the URL,
 * Content-Disposition and MIME type. It copies the cookie store's cookies for that URL and the
 * user agent onto the request, and saves into the public Downloads directory. It records the
 * returned id in the saver's pending set, so that DownloadCompleteReceiver later handles the
 * completion.
 */
package app.save;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DownloadEnqueuer implements Function0 {
    public final String url;
    public final String contentDisposition;
    public final String mimeType;
    public final FileSaver saver;
    public final String userAgent;

    public DownloadEnqueuer(String str, String str2, String str3, FileSaver fileSaver, String str4) {
        this.url = str;
        this.contentDisposition = str2;
        this.mimeType = str3;
        this.saver = fileSaver;
        this.userAgent = str4;
    }

    @Override
    public final Object invoke() {
        Object systemService;
        FileSaver fileSaver = this.saver;
        app.text.Regex regex = FileNames.invalidChars;
        String str = this.url;
        String str2 = this.contentDisposition;
        String str3 = this.mimeType;
        // The guessed name is sanitized once, then used as both the notification title and the
        // destination file name.
        String sanitizeFileName = FileNames.sanitizeFileName(URLUtil.guessFileName(str, str2, str3));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(str));
        // Copying the cookies lets the request carry the page's session. Null means no cookies are
        // stored for the URL.
        String cookie = CookieManager.getInstance().getCookie(str);
        if (cookie != null) {
            request.addRequestHeader("Cookie", cookie);
        }
        String str4 = this.userAgent;
        if (str4 != null && str4.length() != 0) {
            request.addRequestHeader("User-Agent", str4);
        }
        if (str3 != null && str3.length() != 0) {
            request.setMimeType(str3);
        }
        request.setTitle(sanitizeFileName);
        request.setNotificationVisibility(1);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName);
        try {
            systemService = fileSaver.context.getSystemService(DownloadManager.class);
            // The id is recorded only after enqueue succeeds. If getSystemService or enqueue
            // throws a RuntimeException, an error toast is shown and nothing is added.
            fileSaver.pendingDownloads.add(Long.valueOf(((DownloadManager) systemService).enqueue(request)));
        } catch (RuntimeException unused) {
            Toast.makeText(fileSaver.activity, 2131755067, 0).show();
        }
        return Unit.INSTANCE;
    }
}
