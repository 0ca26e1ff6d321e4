/*
 * Drives the activity's WebViewClient directly with handmade requests, errors and responses, then
 * checks the offline panel, reload counts, started intents and bridge state. request builds a
 * WebResourceRequest proxy, and networkBack fires every registered network callback the way the
 * system would on reconnect. Navigation is decided by UrlClassifier against activity.baseHost:
 * inside URLs load in place, external ones go to an ACTION_VIEW intent, blocked ones do nothing.
 * The last test recreates and destroys the activity to check what is kept and what is released.
 */
package ru.tortenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.auth.NavigationDecision;
import app.auth.UrlClassifier;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

/** The page's navigation, failures, back, stray messages and the activity's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
    private static final String BASE = "https://ui.app.example/";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;
    private WebViewClient client;

    @Before
    public void start() {
        SupportLibReflectionUtil.replies.clear();
        SupportLibReflectionUtil.newPage();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = activity.webView;
        client = shadowOf(web).getWebViewClient();
    }

    /**
     * getUrl returns the parsed URL and every other call returns mainFrame, so only getUrl and
     * boolean getters such as isForMainFrame may be used on it.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        };
    }

    private static WebResourceResponse response(int status) {
        return new WebResourceResponse("text/html", "utf-8", status, "status", null, null);
    }

    /**
     * Every SSL error must be cancelled, never allowed to proceed, whatever the URL.
     */
    private void sslError(SslErrorHandler handler, String url) {
        client.onReceivedSslError(web, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, url));
        assertTrue(shadowOf(handler).wasCancelCalled());
    }

    private void networkBack() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    @Test
    public void navigationStaysInsideOpensOutsideOrBlocks() {
        // An inside main-frame URL and any subframe URL return false, so the WebView loads them
        // itself.
        assertFalse(client.shouldOverrideUrlLoading(web, request(BASE + "docs", true)));
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://other.example/frame", false)));
        // A javascript: URL is swallowed: true is returned and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(web, request("javascript:alert(1)", true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://other.example/x", true)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://other.example/x", intent.getDataString());
        // With no app resolving the intent, the mailto link still returns true and a toast is
        // shown instead of a crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:a@other.example", true)));
        assertEquals(activity.getString(2131755187), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classifierBlocksBadSchemesKeepsTheBaseHostAndSendsTheRestOut() {
        // Blocked covers script and local schemes in any case, intent URLs, plain http even on the
        // base host, a URL with no scheme, and the empty string.
        String[] blocked = {"javascript:x", "JavaScript:x", "data:text/html,x", "blob:https://ui.app.example/1",
                "about:blank", "file:///etc/hosts", "content://a/b", "intent://x#Intent;end", "http://ui.app.example/",
                "ui.app.example/page", ""};
        for (String url : blocked) {
            assertEquals(url, NavigationDecision.BLOCK, UrlClassifier.classify(url, activity.baseHost));
        }
        // Surrounding spaces, an upper-case scheme and host, a trailing dot, user info and a port
        // still count as inside, so only the normalized host is compared.
        for (String url : new String[]{" HTTPS://UI.App.Example./a ", "https://user@ui.app.example:8443/"}) {
            assertEquals(url, NavigationDecision.INSIDE, UrlClassifier.classify(url, activity.baseHost));
        }
        // A subdomain and a host that merely starts with the base host are external, as is any
        // other scheme not blocked, such as tel.
        for (String url : new String[]{"https://a.ui.app.example/", "https://ui.app.example.other.example/", "http://other.example/", "tel:123"}) {
            assertEquals(url, NavigationDecision.EXTERNAL, UrlClassifier.classify(url, activity.baseHost));
        }
    }

    @Test
    public void failuresShowTheOfflinePanelUntilACleanPageRetryAndNetworkReload() {
        // An SSL error with no page started shows the panel; a clean start and finish then hides
        // it.
        sslError(new SslErrorHandler(), "https://cdn.other.example/");
        assertEquals(View.VISIBLE, activity.offline.getVisibility());
        client.onPageStarted(web, BASE, null);
        client.onPageFinished(web, BASE);
        assertEquals(View.GONE, activity.offline.getVisibility());
        client.onPageStarted(web, BASE, null);
        // A main-frame 503 between start and finish keeps the panel up after the finish.
        client.onReceivedHttpError(web, request(BASE, true), response(503));
        client.onPageFinished(web, BASE);
        assertEquals(View.VISIBLE, activity.offline.getVisibility());
        client.onPageStarted(web, BASE, null);
        client.onReceivedError(web, request(BASE, true), error());
        client.onPageFinished(web, BASE);
        assertEquals(View.VISIBLE, activity.offline.getVisibility());
        // Retry reloads the current page once.
        activity.findViewById(2131296548).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        networkBack();
        // Two network returns add only one more reload, so a reconnect reloads at most once per
        // failure.
        networkBack();
        assertEquals(2, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void subframeErrorsClientErrorsAndOtherSslUrlsLeaveThePageShown() {
        client.onPageStarted(web, BASE, null);
        client.onReceivedError(web, request(BASE + "a.png", false), error());
        client.onReceivedHttpError(web, request(BASE + "a.js", false), response(500));
        // A main-frame 404 is not a failure here, unlike the 503 above, and subframe errors of
        // either kind are ignored.
        client.onReceivedHttpError(web, request(BASE, true), response(404));
        sslError(new SslErrorHandler(), "https://cdn.other.example/a.js");
        assertEquals(View.GONE, activity.offline.getVisibility());
        networkBack();
        // With no failure pending, a network return reloads nothing.
        assertEquals(0, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void retryWithNothingLoadedLoadsTheBaseUrl() {
        // With about:blank as the current URL, retry loads the base URL instead of reloading.
        web.loadUrl("about:blank");
        activity.findViewById(2131296548).performClick();
        assertEquals(BASE, shadowOf(web).getLastLoadedUrl());
        assertEquals(0, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aNewPageDropsTheOldPagesReplyProxyAndPendingAutoLogin() {
        // Any main-frame message, even of an unknown type, stores the reply proxy.
        SupportLibReflectionUtil.post("{\"t\":\"nothing\"}", "https://ui.app.example", true);
        assertNotNull(activity.webMessageBridge.replyProxy);
        activity.auth.session.lastRequestId = 1L;
        // Starting another page must drop the old reply proxy and the pending request id, so
        // nothing is answered to or auto-filled on the new page.
        client.onPageStarted(web, BASE + "next", null);
        assertNull(activity.webMessageBridge.replyProxy);
        assertNull(activity.auth.session.lastRequestId);
    }

    @Test
    public void backGoesBackInHistoryElseTheAppCloses() {
        // Back goes through the dispatcher: with history it calls goBack and the activity stays;
        // without history it finishes.
        shadowOf(web).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strayMessagesAreIgnored() {
        // With the third argument false, a hello neither stores a reply proxy nor gets an answer.
        SupportLibReflectionUtil.post("{\"t\":\"hello\"}", "https://ui.app.example", false);
        assertNull(activity.webMessageBridge.replyProxy);
        // Unknown types, truncated JSON and an empty string each produce no reply and leave the
        // bridge working, as the hello afterwards shows.
        for (String message : new String[]{"{\"t\":\"unknown\"}", "{\"t\":", ""}) {
            SupportLibReflectionUtil.post(message, "https://ui.app.example", true);
        }
        assertTrue(SupportLibReflectionUtil.replies.isEmpty());
        SupportLibReflectionUtil.post("{\"t\":\"hello\"}", "https://ui.app.example", true);
        assertEquals(1, SupportLibReflectionUtil.replies.size());
    }

    @Test
    public void lifecycleKeepsThePageAcrossRecreationAndReleasesEverything() throws Exception {
        // A part file left in the saves cache folder must be deleted by the new activity's
        // start-up work.
        File leftover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saves/old.part");
        leftover.getParentFile().mkdirs();
        assertTrue(leftover.createNewFile());
        shadowOf(web).pushEntryToHistory(BASE + "docs");
        controller.recreate();
        activity = controller.get();
        // Waiting on an empty task ensures everything queued earlier on the single downloads
        // executor has run.
        activity.downloads.executor.submit(() -> { }).get();
        assertFalse(leftover.exists());
        assertTrue(shadowOf(web).wasDestroyCalled());
        // The recreated activity restores the page from saved state, so the pushed history entry
        // is current again and the old WebView was destroyed.
        assertEquals(BASE + "docs", activity.webView.getUrl());
        SupportLibReflectionUtil.post("{\"t\":\"saveBegin\",\"id\":1,\"name\":\"a.txt\",\"mime\":\"text/plain\",\"size\":1}", "https://ui.app.example", true);
        activity.downloads.executor.submit(() -> { }).get();
        // After recreation the bridge still works: a saveBegin opens one sink entry.
        assertEquals(1, activity.downloads.sinkFactory.entries.size());
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        controller.pause().stop();
        // The network callback is registered while started and removed on stop.
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
        controller.destroy();
        // Destroy shuts the executor down, clears open sink entries, destroys the WebView and
        // unregisters the download-complete receiver.
        assertTrue(activity.downloads.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(activity.downloads.sinkFactory.entries.isEmpty());
        assertTrue(shadowOf(activity.webView).wasDestroyCalled());
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("android.intent.action.DOWNLOAD_COMPLETE")));
    }
}
