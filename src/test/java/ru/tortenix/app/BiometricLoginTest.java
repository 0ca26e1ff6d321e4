/*
 * Robolectric tests that drive MainActivity through the page bridge. post sends a JSON message
 * from the page origin and drains the main looper, answer clicks a dialog button, and
 * BiometricSensor succeeds or fails the prompt. Saved logins are checked through the "auth"
 * preferences (ct, iv) and the "smeta_login" keystore alias, and the app's answers through
 * SupportLibReflectionUtil.replies.
 */
package ru.tortenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricSensor;

import host.AndroidKeyStore;

import java.security.KeyStore;

import javax.crypto.spec.SecretKeySpec;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Offer to save the login, biometric auto-login, logout.
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest {
    /**
     * A manual login success carrying the credentials; posting it makes the activity offer to save
     * them.
     */
    private static final String LOGIN_OK = "{\"t\":\"loginOk\",\"login\":\"ivan\",\"password\":\"p1\",\"manual\":true}";
    /**
     * The page's report that its login form is shown, which starts an auto-login when a login is
     * saved.
     */
    private static final String LOGIN_SHOWN = "{\"t\":\"loginShown\"}";
    private MainActivity activity;

    @Before
    public void start() {
        AndroidKeyStore.install();
        // Replies and page state are static in SupportLibReflectionUtil, so they are reset before
        // each activity is built, or an earlier test would leak into this one.
        SupportLibReflectionUtil.replies.clear();
        SupportLibReflectionUtil.newPage();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void post(String json) {
        SupportLibReflectionUtil.post(json, "https://ui.app.example", true);
        // Idling the main looper runs whatever the message scheduled, so dialogs, prompts and
        // replies are in place when post returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the whole save path (offer, yes, successful prompt), then empties the reply list so a
     * test sees only its own replies.
     */
    private void save() {
        post(LOGIN_OK);
        answer(DialogInterface.BUTTON_POSITIVE);
        BiometricSensor.succeed(activity);
        SupportLibReflectionUtil.replies.clear();
    }

    // What a navigation does: the WebView tells its client a page started, and the page speaks anew.
    private void newPage() {
        // Calling the activity's own WebViewClient runs its page-start handling, and newPage then
        // makes later posts come from a fresh page.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "https://ui.app.example/", null);
        SupportLibReflectionUtil.newPage();
    }

    private SharedPreferences prefs() {
        // ct holds Base64 text, which the first test decodes to check that the login is not stored
        // in readable form.
        return activity.getSharedPreferences("auth", 0);
    }

    private JSONObject lastReply() throws Exception {
        return new JSONObject(SupportLibReflectionUtil.replies.get(SupportLibReflectionUtil.replies.size() - 1));
    }

    /**
     * The common end state of every wipe: both stored keys gone, the snackbar showing one string
     * resource, and a state reply with bio.enabled false.
     */
    private void assertWipedWithMessageAndState() throws Exception {
        assertFalse(prefs().contains("ct") || prefs().contains("iv"));
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getText(2131755046).toString(), message.getText().toString());
        assertEquals("state", lastReply().getString("t"));
        assertFalse(lastReply().getJSONObject("bio").getBoolean("enabled"));
    }

    @Test
    public void yesAndASensorSuccessStoreTheLoginEncrypted() throws Exception {
        post(LOGIN_OK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(2131755041), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(2131755039), ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // the dismiss that follows yes is dropped: the offer stays busy, a second loginOk asks nothing
        post(LOGIN_OK);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        BiometricSensor.succeed(activity);
        String ct = prefs().getString("ct", null);
        assertTrue(prefs().contains("iv"));
        // The decoded ciphertext must not hold the login as plain text.
        assertFalse(new String(Base64.decode(ct, 2), "UTF-8").contains("ivan"));
        assertEquals(activity.getString(2131755043), ShadowToast.getTextOfLatestToast());
        assertEquals("state", lastReply().getString("t"));
        // A saved login is announced to the page as a state reply with bio.enabled true.
        assertTrue(lastReply().getJSONObject("bio").getBoolean("enabled"));
    }

    @Test
    public void noADismissOrACancelledPromptStoreNothingAndAnOlderLoginIsWipedFirst() throws Exception {
        // With a login already saved, a new loginOk first wipes it and reports bio disabled,
        // before the offer is answered.
        save();
        post(LOGIN_OK);
        assertFalse(prefs().contains("ct"));
        assertFalse(lastReply().getJSONObject("bio").getBoolean("enabled"));
        // Answering no closes the offer without starting a prompt.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(BiometricSensor.isShowing(activity));
        post(LOGIN_OK);
        Dialog second = ShadowDialog.getLatestDialog();
        second.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BiometricSensor.isShowing(activity));
        post(LOGIN_OK);
        // The cancel freed the offer, so the next loginOk builds a new dialog.
        assertNotSame(second, ShadowDialog.getLatestDialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        // A prompt cancelled by the user stores nothing and leaves no key under the alias.
        BiometricSensor.fail(activity, BiometricPrompt.ERROR_USER_CANCELED);
        assertFalse(prefs().contains("ct"));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        assertFalse(keyStore.containsAlias("smeta_login"));
    }

    @Test
    public void loginShownAutoLogsInWithTheSavedLoginOncePerPage() throws Exception {
        save();
        newPage();
        post(LOGIN_SHOWN);
        BiometricSensor.succeed(activity);
        // The first auto-login carries id 1 with the decrypted login and password.
        assertEquals("{\"t\":\"autoLogin\",\"id\":1,\"login\":\"ivan\",\"password\":\"p1\"}", SupportLibReflectionUtil.replies.get(0));
        // A second loginShown on the same page does not prompt again.
        post(LOGIN_SHOWN);
        assertFalse(BiometricSensor.isShowing(activity));
        newPage();
        post(LOGIN_SHOWN);
        BiometricSensor.succeed(activity);
        // Ids keep counting across pages, so the next auto-login uses 2.
        assertEquals(2, lastReply().getLong("id"));
    }

    @Test
    public void aCancelledPromptPostsNothingAndKeepsTheLogin() {
        save();
        post(LOGIN_SHOWN);
        BiometricSensor.fail(activity, BiometricPrompt.ERROR_USER_CANCELED);
        assertTrue(SupportLibReflectionUtil.replies.isEmpty());
        assertTrue(prefs().contains("ct"));
    }

    @Test
    public void unreadableSavedDataIsWiped() throws Exception {
        save();
        // Replaces ct with a different value, so decryption after a successful prompt fails and
        // the login is wiped.
        prefs().edit().putString("ct", "AAAAAAAAAAAAAAAAAAAAAAAA").commit();
        post(LOGIN_SHOWN);
        BiometricSensor.succeed(activity);
        assertWipedWithMessageAndState();
    }

    @Test
    public void aKeyThatCannotBeUsedIsWipedWithoutAPrompt() throws Exception {
        save();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // Overwrites the alias with a different key entry; the activity then wipes the login
        // without showing a prompt.
        keyStore.setKeyEntry("smeta_login", new SecretKeySpec(new byte[5], "AES"), null, null);
        post(LOGIN_SHOWN);
        assertFalse(BiometricSensor.isShowing(activity));
        assertWipedWithMessageAndState();
    }

    @Test
    public void aRejectedAutoLoginWipesOnlyForThePendingId() throws Exception {
        save();
        post(LOGIN_SHOWN);
        BiometricSensor.succeed(activity);
        SupportLibReflectionUtil.replies.clear();
        // An autoLoginResult whose id does not match the pending auto-login is ignored: no reply,
        // and the login is kept.
        post("{\"t\":\"autoLoginResult\",\"id\":2,\"result\":\"rejected\"}");
        assertTrue(SupportLibReflectionUtil.replies.isEmpty());
        assertTrue(prefs().contains("ct"));
        // Only the matching id 1 with result rejected triggers the wipe.
        post("{\"t\":\"autoLoginResult\",\"id\":1,\"result\":\"rejected\"}");
        assertWipedWithMessageAndState();
    }

    @Test
    public void logoutWithForgetWipesAndSkipsTheNextAutoLoginWithoutOnlyResetsThePage() throws Exception {
        save();
        post(LOGIN_SHOWN);
        BiometricSensor.succeed(activity);
        // Logout with forget false keeps ct but resets the page, so the next loginShown prompts
        // again even though this page already auto-logged in.
        post("{\"t\":\"logout\",\"forget\":false}");
        assertTrue(prefs().contains("ct"));
        post(LOGIN_SHOWN);
        BiometricSensor.fail(activity, BiometricPrompt.ERROR_USER_CANCELED);
        SupportLibReflectionUtil.replies.clear();
        // forget true removes the login and reports bio disabled.
        post("{\"t\":\"logout\",\"forget\":true}");
        assertFalse(prefs().contains("ct"));
        assertFalse(lastReply().getJSONObject("bio").getBoolean("enabled"));
        // Even after a new save, the next loginShown shows no prompt, because the skip set by the
        // forgetting logout still holds.
        save();
        post(LOGIN_SHOWN);
        assertFalse(BiometricSensor.isShowing(activity));
    }
}
