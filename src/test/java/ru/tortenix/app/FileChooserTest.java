/*
 * Checks that a page's file input reaches a picker started for result, and that the picked Uris go
 * back through the callback passed to onShowFileChooser. Each test calls choose, which records
 * every callback answer in answers in order. It then feeds a result to the started intent with
 * receiveResult and compares the recorded arrays. A cancelled result, a second request while one
 * is open, and a missing picker app each answer null. After every answer the client's
 * filePathCallback is cleared, so a later request starts fresh.
 */
package ru.tortenix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient.FileChooserParams;

import java.util.ArrayList;
import java.util.List;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    private static final Uri A = Uri.parse("content://picker/a");
    private static final Uri B = Uri.parse("content://picker/b");
    private MainActivity activity;
    /**
     * Every value handed to the file-path callback, in call order; a null entry means the page got
     * no files.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    @Before
    public void start() {
        // Shared SupportLibReflectionUtil state is reset before the activity is built, so replies
        // or a page left by an earlier test cannot reach this one.
        SupportLibReflectionUtil.replies.clear();
        SupportLibReflectionUtil.newPage();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page's <input type=file> asks for a file; the WebView hands its chooser request to the app. */
    private Intent choose(int mode) {
        FileChooserParams params = new FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        // The client must return true, taking the request and promising to answer the callback
        // itself.
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> answers.add((Uri[]) value), params));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Null when nothing was started for result, which is how the missing-picker case shows up.
        return started == null ? null : started.intent;
    }

    @Test
    public void aPickedFileGoesBackToThePage() {
        Intent picker = choose(FileChooserParams.MODE_OPEN);
        // A single-file request must not ask the picker for multiple selection.
        assertFalse(picker.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(A));
        assertArrayEquals(new Uri[]{A}, answers.get(0));
        assertNull(activity.chromeClient.filePathCallback);
    }

    @Test
    public void severalFilesComeAsClipDataAndCancelAnswersNull() {
        Intent picker = choose(FileChooserParams.MODE_OPEN_MULTIPLE);
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clip = ClipData.newRawUri("files", A);
        clip.addItem(new ClipData.Item(B));
        // The result carries A both as data and as the first clip item, yet the answer is {A, B}:
        // the clip items are used and A is not added twice.
        Intent result = new Intent().setData(A);
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[]{A, B}, answers.get(0));
        // The second chooser is cancelled with no data intent; its callback still gets exactly one
        // answer, null.
        shadowOf(activity).receiveResult(choose(FileChooserParams.MODE_OPEN), Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
        assertNull(activity.chromeClient.filePathCallback);
    }

    @Test
    public void aSecondRequestOrAMissingPickerAnswersNull() {
        // Opening a second chooser while the first is pending answers the first callback with null
        // at once, before any result arrives.
        choose(FileChooserParams.MODE_OPEN);
        Intent picker = choose(FileChooserParams.MODE_OPEN);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(A));
        assertArrayEquals(new Uri[]{A}, answers.get(1));
        // With checkActivities on, starting an intent nothing resolves fails, so no picker is
        // started, choose returns null and the callback gets null.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(choose(FileChooserParams.MODE_OPEN));
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
        assertNull(activity.chromeClient.filePathCallback);
    }
}
