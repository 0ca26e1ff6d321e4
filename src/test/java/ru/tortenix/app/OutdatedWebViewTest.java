/*
 * Checks start-up when the WebView lacks the web message listener feature. The activity shows the
 * offline panel with update text and a button, registers no bridge listener, and loads nothing.
 * Clearing SupportLibReflectionUtil.features before the activity is built makes the feature check
 * fail. The class config gives androidx.webkit its own statics, so cached feature results from
 * other classes cannot mask this. The button opens a browsable store link, and a later
 * network-available callback still causes no load or reload.
 */
package ru.tortenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

/**
 * androidx.webkit keeps the WebView's features in statics for the sandbox's life; this config
 * gives the class a sandbox (and statics) of its own, where the WebView lacks
 * WEB_MESSAGE_LISTENER from its first use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.webkit")
public class OutdatedWebViewTest {
    @Test
    public void outdatedWebViewShowsTheUpdatePanelAndNeverLoads() {
        // Must happen before buildActivity, because the feature is checked while the activity
        // starts.
        SupportLibReflectionUtil.features.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.offline.getVisibility());
        assertEquals(activity.getString(2131755209), ((TextView) activity.findViewById(2131296550)).getText().toString());
        assertEquals(activity.getString(2131755208), ((TextView) activity.findViewById(2131296549)).getText().toString());
        TextView button = activity.findViewById(2131296548);
        assertEquals(activity.getString(2131755210), button.getText().toString());
        // A null listener name shows the bridge was never registered.
        assertNull(SupportLibReflectionUtil.listenerName);
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("market://details?id=com.google.android.webview", intent.getDataString());
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // Delivers a network return to every registered callback; the asserts then show the
        // outdated state blocks any load or reload.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());
    }
}
