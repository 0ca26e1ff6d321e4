/*
 * Checks saving files the page streams through the bridge. saveBegin opens an entry, saveChunk
 * messages carry base64 data with sequence numbers, saveEnd finishes it, and each id gets a
 * saveResult JSON reply. From API 29 the file becomes a MediaStore Downloads row. At SDK 28,
 * finished files wait as parts in the saves directory until a dialog and the storage-permission
 * request decide; they are then copied into the public Download folder or refused. The helpers
 * build messages and drain both threads, and restoreSdk puts SDK_INT back after each test.
 */
package ru.tortenix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.save.ChunkSink;

/** Saving a file sent by the page, and the storage permission below API 29. */
@RunWith(RobolectricTestRunner.class)
public class SaveFromPageTest {
    static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    /** One external storage for the whole run: FileProvider keeps the first root it resolves. */
    static Path storage;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        SupportLibReflectionUtil.replies.clear();
        SupportLibReflectionUtil.newPage();
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        // As on a device, the public Download folder lies in the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // The shared Download folder is emptied so files from an earlier test cannot clash with
        // names expected here; listFiles gives null before the folder exists, which the loop guard
        // allows.
        File[] left = storage.resolve("Download").toFile().listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreSdk() {
        // Tests that fake API 28 must not leave it for later tests, so SDK_INT is reset to 35
        // after each one.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /** The page posts each message; then the save thread and the main thread run dry. */
    void page(String... messages) throws Exception {
        for (String message : messages) {
            SupportLibReflectionUtil.post(message, "https://ui.app.example", true);
        }
        // Two rounds of draining the save executor and then the main looper let work that one
        // thread hands to the other finish before the asserts.
        for (int i = 0; i < 2; i++) {
            activity.downloads.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String begin(int id, String name, long size) {
        return "{\"t\":\"saveBegin\",\"id\":" + id + ",\"name\":\"" + name + "\",\"mime\":\"text/plain\",\"size\":" + size + "}";
    }

    static String chunk(int id, int seq, String b64) {
        return "{\"t\":\"saveChunk\",\"id\":" + id + ",\"seq\":" + seq + ",\"b64\":\"" + b64 + "\"}";
    }

    static String end(int id) {
        return "{\"t\":\"saveEnd\",\"id\":" + id + "}";
    }

    /** "Hello, " and "world!" in base64, then the end. */
    static String[] helloWorld(int id, String name) {
        // The declared size 13 is the 7 bytes of "Hello, " plus the 6 of "world!".
        return new String[]{begin(id, name, 13), chunk(id, 0, "SGVsbG8sIA=="), chunk(id, 1, "d29ybGQh"), end(id)};
    }

    static String ok(int id) {
        return "{\"t\":\"saveResult\",\"id\":" + id + ",\"ok\":true}";
    }

    static String failed(int id, String error) throws Exception {
        return new JSONObject().put("t", "saveResult").put("id", id).put("ok", false).put("error", error).toString();
    }

    Cursor downloads() {
        // is_pending is read so the test can check the entry was finished, not left pending.
        return activity.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{"_display_name", "is_pending"}, null, null, null);
    }

    String read(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Clicks the snackbar's action and returns the snackbar's text. */
    String clickSnackbar() {
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getText(2131755192).toString(), action.getText().toString());
        action.performClick();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void twoChunksBecomeOneDownloadsEntryAndTheSnackbarOpensIt() throws Exception {
        page(helloWorld(7, "a.txt"));
        // Exactly one reply: no intermediate answers are sent for begin or chunks.
        assertEquals(List.of(ok(7)), SupportLibReflectionUtil.replies);
        try (Cursor rows = downloads()) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("a.txt", rows.getString(0));
            assertEquals(0, rows.getInt(1));
        }
        assertEquals(activity.getString(2131755198, "a.txt"), clickSnackbar());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // Exact equality: the open intent carries only the read grant.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags());
        assertEquals("Hello, world!", read(open.getData()));
    }

    @Test
    public void nothingToOpenTheSavedFileShowsAToast() throws Exception {
        // With no viewer resolving, the snackbar action falls back to a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        page(helloWorld(1, "a.txt"));
        clickSnackbar();
        assertEquals(activity.getString(2131755187), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresAnswerOkFalseWithTheCodesTextAndDropThePartialOutput() throws Exception {
        // Id 1 declares 209715201 bytes, one past 200 × 1024 × 1024, and is refused at begin. Ids
        // 2 and 3 send a chunk and an end with no begin. Id 4 sends seq 1 before 0, and both
        // chunks are answered as incomplete. Id 5's chunk is not valid base64. Id 6 stays open.
        page(begin(1, "big.bin", 209715201L), chunk(2, 0, "AA=="), end(3),
                begin(4, "gap.txt", 2), chunk(4, 1, "AA=="), chunk(4, 0, "AA=="),
                begin(5, "bad.txt", 2), chunk(5, 0, "@@"),
                begin(6, "full.txt", 2));
        ((ChunkSink) activity.downloads.sinkFactory.entries.get(6L)).written = 209715199L;
        // Id 6's written count was set to 209715199, one under the limit, so this chunk crosses it
        // and is refused as too big; the end that follows finds no entry and answers incomplete.
        page(chunk(6, 0, "AAA="), end(6));
        String tooBig = "файл больше 200 МБ";
        String incomplete = "файл передан не полностью";
        assertEquals(List.of(failed(1, tooBig), failed(2, incomplete), failed(3, incomplete),
                failed(4, incomplete), failed(4, incomplete), failed(5, "файл повреждён при передаче"),
                failed(6, tooBig), failed(6, incomplete)), SupportLibReflectionUtil.replies);
        try (Cursor rows = downloads()) {
            // No row is left: every failure removes its partial output.
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void abortDropsThePartialOutputAndARepeatedBeginRestarts() throws Exception {
        // Id 1 is aborted after one chunk and gets no reply. Id 2's repeated begin throws away the
        // chunk before it, so only what follows is saved.
        page(begin(1, "gone.txt", 2), chunk(1, 0, "AA=="), "{\"t\":\"saveAbort\",\"id\":1}",
                begin(2, "b.txt", 2), chunk(2, 0, "eHh4"), begin(2, "b.txt", 2), chunk(2, 0, "YWI="), end(2));
        assertEquals(List.of(ok(2)), SupportLibReflectionUtil.replies);
        try (Cursor rows = downloads()) {
            assertEquals(1, rows.getCount());
        }
        clickSnackbar();
        assertEquals("ab", read(shadowOf(activity).getNextStartedActivity().getData()));
    }

    AlertDialog legacySaves(String... messages) throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        page(messages);
        // Two queued saves still raise only one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    List<String> parts() {
        List<String> names = new ArrayList<>();
        for (File file : activity.downloads.savesDir.listFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void belowApi29AllowingCopiesEveryQueuedSaveIntoDownloads() throws Exception {
        // Both saves use the name a.txt, to check how the second copy is named.
        List<String> two = new ArrayList<>(List.of(helloWorld(1, "a.txt")));
        two.addAll(List.of(helloWorld(2, "a.txt")));
        AlertDialog dialog = legacySaves(two.toArray(new String[0]));
        assertEquals(activity.getText(2131755207).toString(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Both parts wait in the saves folder and nobody is answered until the permission is
        // decided.
        assertEquals(2, parts().size());
        assertEquals(List.of(), SupportLibReflectionUtil.replies);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no messages, page only drains the threads so the permission request triggered by
        // the click is made.
        page();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PERMISSION}, request.requestedPermissions);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, which releases every queued
        // save.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        page();
        assertEquals(List.of(ok(1), ok(2)), SupportLibReflectionUtil.replies);
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals("Hello, world!", new String(Files.readAllBytes(new File(download, "a.txt").toPath()), StandardCharsets.UTF_8));
        // The first copy keeps a.txt and the second becomes "a (1).txt"; the snackbar names the
        // last save.
        assertEquals(activity.getString(2131755198, "a (1).txt"), clickSnackbar());
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        // Below API 29 the opened Uri comes from the app's FileProvider authority, not from
        // MediaStore.
        assertEquals("ru.tortenix.app.files", uri.getAuthority());
        assertEquals("Hello, world!", read(uri));
        // Copied parts are deleted from the saves folder.
        assertEquals(List.of(), parts());
    }

    @Test
    public void belowApi29CancellingRefusesEveryQueuedSaveAndDeletesItsFile() throws Exception {
        List<String> two = new ArrayList<>(List.of(helloWorld(1, "a.txt")));
        two.addAll(List.of(helloWorld(2, "b.txt")));
        AlertDialog dialog = legacySaves(two.toArray(new String[0]));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        page();
        assertFalse(dialog.isShowing());
        String refused = "нет доступа к памяти";
        // Refusal answers every queued id with the no-access text and deletes its part.
        assertEquals(List.of(failed(1, refused), failed(2, refused)), SupportLibReflectionUtil.replies);
        assertEquals(List.of(), parts());
    }

    @Test
    public void belowApi29AGrantedPermissionSavesAtOnce() throws Exception {
        // With the permission already held at SDK 28, saving happens at once and no dialog is
        // shown.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        page(helloWorld(1, "a.txt"));
        assertEquals(List.of(ok(1)), SupportLibReflectionUtil.replies);
        assertEquals(List.of(), ShadowDialog.getShownDialogs());
    }
}
