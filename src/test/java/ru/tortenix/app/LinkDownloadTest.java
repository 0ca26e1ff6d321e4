/*
 * Checks the WebView download listener. A link download is handed to DownloadManager with the
 * page's cookie, the user agent, the MIME type and a cleaned file name. The completion broadcast
 * for that id then shows a snackbar or a single toast. download fakes Build.VERSION.SDK_INT around
 * the listener call so the API 28 storage-permission path can run. complete sends
 * ACTION_DOWNLOAD_COMPLETE and drains the main looper. activity.downloads.pendingDownloads holds
 * the ids the app enqueued, and the tests read the new id from it.
 */
package ru.tortenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Pair;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LinkDownloadTest {
    private static final String URL = "https://ui.app.example/files/report";
    private MainActivity activity;
    private ShadowDownloadManager manager;

    @Before
    public void start() {
        SupportLibReflectionUtil.replies.clear();
        SupportLibReflectionUtil.newPage();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        manager = shadowOf(activity.getSystemService(DownloadManager.class));
    }

    /**
     * SDK_INT is faked only for the one listener call and restored in finally, so a throw inside
     * cannot leave the fake level for later code.
     */
    private void download(int sdk) {
        int real = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            // The Content-Disposition name "a:b.pdf" contains a colon; the asserts expect
            // "a_b.pdf" in both the title and the destination path.
            shadowOf(activity.webView).getDownloadListener().onDownloadStart(URL, "UA/1", "attachment; filename=\"a:b.pdf\"", "application/pdf", 10);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
        }
    }

    private void complete(long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The receiver runs on the main looper, so it must be idled before anything it shows can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLinkIsEnqueuedWithItsSessionAndItsCompletionShowsTheSnackbar() {
        // A cookie set for the URL must come back as a Cookie header on the enqueued request, so
        // the download carries the page's session.
        CookieManager.getInstance().setCookie(URL, "sid=7");
        download(35);
        assertEquals(1, manager.getRequestCount());
        long id = (Long) activity.downloads.pendingDownloads.iterator().next();
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
        assertTrue(request.getRequestHeaders().contains(Pair.create("Cookie", "sid=7")));
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "UA/1")));
        assertEquals("application/pdf", request.getMimeType());
        assertEquals("a_b.pdf", request.getTitle());
        assertTrue(request.getDestination().getPath().endsWith("/Download/a_b.pdf"));
        // The status is set in the fake manager before the broadcast because the receiver reads it
        // to choose between snackbar and toast.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(id);
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(2131755198, "a_b.pdf"), text.getText().toString());
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getText(2131755192).toString(), action.getText().toString());
        action.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // Masking checks only the read-grant flag; the open intent may carry other flags as well.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void aFailedDownloadShowsTheToastOnceAndForeignIdsAreIgnored() {
        download(35);
        long id = (Long) activity.downloads.pendingDownloads.iterator().next();
        shadowOf(manager.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // An id one past the enqueued one is not in pendingDownloads, so it produces no toast.
        complete(id + 1);
        assertEquals(0, ShadowToast.shownToastCount());
        complete(id);
        assertEquals(activity.getString(2131755067), ShadowToast.getTextOfLatestToast());
        // A second broadcast for the same id adds no toast, so an id is handled once and then
        // dropped from pending.
        complete(id);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void belowApi29TheStoragePermissionComesFirst() {
        // At SDK 28 without WRITE_EXTERNAL_STORAGE nothing is enqueued and a dialog asks first.
        // Its negative button gives the same failure toast as a failed download. Once the
        // permission is granted, a download at 28 is enqueued right away.
        download(28);
        assertEquals(0, manager.getRequestCount());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(2131755067), ShadowToast.getTextOfLatestToast());
        assertEquals(0, manager.getRequestCount());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download(28);
        assertEquals(1, manager.getRequestCount());
    }
}
