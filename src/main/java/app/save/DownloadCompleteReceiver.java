/*
 * Handles broadcasts, with the behaviour picked by kind. Kind 0 handles download-complete
 * broadcasts for a FileSaver. It checks the id against the saver's pending set and asks
 * DownloadManager whether the download succeeded. It then either shows an error toast or builds a
 * SavedFile from the file's URI, title and MIME type for the activity's snackbar. Any other kind
 * treats owner as an AppCompatDelegate and re-applies its day/night setting.
 */
package app.save;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import ru.tortenix.app.MainActivity;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final int kind;
    /**
     * Holds a FileSaver or an AppCompatDelegate, depending on kind. onReceive casts without
     * checking, so the pair must match.
     */
    public final Object owner;

    public DownloadCompleteReceiver(int i2, Object obj) {
        this.kind = i2;
        this.owner = obj;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        Object systemService;
        Object appCompatDelegate;
        String string;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // A broadcast without the extra yields -1. It is handled only if -1 is in the
                // pending set.
                long downloadId = intent.getLongExtra("extra_download_id", -1L);
                // remove both tests membership and consumes the id, so a repeated broadcast for
                // the same download is ignored.
                FileSaver fileSaver = (FileSaver) this.owner;
                // only downloads queued by this app are handled
                if (fileSaver.pendingDownloads.remove(Long.valueOf(downloadId))) {
                    systemService = fileSaver.context.getSystemService(DownloadManager.class);
                    DownloadManager downloadManager = (DownloadManager) systemService;
                    Cursor query = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                    boolean successful = false;
                    if (query != null) {
                        try {
                            if (query.moveToFirst()) {
                                // 8 is DownloadManager.STATUS_SUCCESSFUL. Any other status, or a
                                // missing row, leaves successful false and leads to the error toast.
                                if (query.getInt(query.getColumnIndexOrThrow("status")) == 8) {
                                    successful = true;
                                }
                            }
                        } catch (Throwable th) {
                            // On an exception, closeFinally closes the cursor and the exception is
                            // rethrown. On the normal path the cursor is closed explicitly below.
                            try {
                                throw th;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(query, th);
                            }
                        }
                        query.close();
                    }
                    // The URI is looked up only after a successful status. A null here, from a
                    // failed status or from the lookup, selects the error toast.
                    Uri uriForDownloadedFile = successful ? downloadManager.getUriForDownloadedFile(downloadId) : null;
                    MainActivity mainActivity = fileSaver.activity;
                    if (uriForDownloadedFile == null) {
                        Toast.makeText(mainActivity, 2131755067, 0).show();
                    } else {
                        // A second query reads back the title given to the request. A missing row
                        // or a null title becomes an empty name.
                        Cursor titleQuery = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                        if (titleQuery != null) {
                            try {
                                if (titleQuery.moveToFirst()) {
                                    string = titleQuery.getString(titleQuery.getColumnIndexOrThrow("title"));
                                } else {
                                    string = null;
                                }
                            } catch (Throwable th2) {
                                kotlin.io.CloseableKt.closeFinally(titleQuery, th2);
                                throw th2;
                            }
                            titleQuery.close();
                            if (string == null) {
                                string = "";
                            }
                        } else {
                            string = "";
                        }
                        // DownloadManager may not report a type, so a generic binary type is used
                        // as the fallback.
                        String mimeTypeForDownloadedFile = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                        if (mimeTypeForDownloadedFile == null) {
                            mimeTypeForDownloadedFile = "application/octet-stream";
                        }
                        mainActivity.showDownloadSnackbar(new SavedFile(uriForDownloadedFile, string, mimeTypeForDownloadedFile));
                        return;
                    }
                    return;
                }
                return;
            default:
                // Other kinds ignore the intent and only re-apply the delegate's night mode.
                appCompatDelegate = this.owner;
                ((androidx.appcompat.app.AppCompatDelegate) appCompatDelegate).applyDayNight();
                return;
        }
    }
}
