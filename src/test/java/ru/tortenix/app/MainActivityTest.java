/*
 * Checks what the activity sets up on creation and its first bridge exchange. The first test
 * covers the WebView settings, the user-agent suffix, the version text, the hidden offline panel,
 * the first loaded URL, and the listener name and origins registered through
 * SupportLibReflectionUtil. The second posts a hello message from the allowed origin and expects
 * one JSON reply of type state describing the app and biometrics.
 */
package ru.tortenix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void newPage() {
        // Replies and page state are static and shared, so they are reset before each test builds
        // its activity.
        SupportLibReflectionUtil.replies.clear();
        SupportLibReflectionUtil.newPage();
    }

    @Test
    public void startShowsTheLayoutLoadsTheBaseUrlAndRegistersTheBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowContentAccess());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        // The WebView's own user agent is kept and the app suffix with the version is appended, so
        // only the ending is checked.
        assertTrue(settings.getUserAgentString().endsWith(" SmetaApp/1.0.0 (Android)"));
        assertEquals(activity.getString(2131755191, "1.0.0"), ((TextView) activity.findViewById(2131296551)).getText().toString());
        assertTrue(((TextView) activity.findViewById(2131296551)).getText().toString().contains("1.0.0"));
        assertEquals(View.GONE, activity.offline.getVisibility());
        assertEquals("https://ui.app.example/", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("SmetaAndroid", SupportLibReflectionUtil.listenerName);
        // Exactly one origin, with no path or trailing slash, may post to the bridge.
        assertArrayEquals(new String[]{"https://ui.app.example"}, SupportLibReflectionUtil.allowedOrigins);
    }

    @Test
    public void helloIsAnsweredWithTheAppState() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The message is delivered as if the page sent it from that origin; whatever the activity
        // answers is collected in replies.
        SupportLibReflectionUtil.post("{\"t\":\"hello\"}", "https://ui.app.example", true);
        assertEquals(1, SupportLibReflectionUtil.replies.size());
        JSONObject state = new JSONObject(SupportLibReflectionUtil.replies.get(0));
        assertEquals("state", state.getString("t"));
        JSONObject app = state.getJSONObject("app");
        assertEquals("1.0.0", app.getString("versionName"));
        assertEquals(105, app.getInt("versionCode"));
        assertEquals("prod", app.getString("flavor"));
        // Biometrics report available but not enabled: the two flags are separate, and a fresh
        // start has none enabled.
        assertTrue(state.getJSONObject("bio").getBoolean("available"));
        assertFalse(state.getJSONObject("bio").getBoolean("enabled"));
    }
}
