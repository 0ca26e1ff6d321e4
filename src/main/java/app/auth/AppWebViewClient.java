/*
 * Handles the WebView's page lifecycle for the activity. When a page starts, it resets per-page
 * auth and bridge state. When the main frame fails, it shows the activity's offline view. It also
 * decides where main-frame navigations go. onPageStarted clears showingError, the error callbacks
 * set it through showOfflinePage, and onPageFinished reads it, so an error during a load keeps the
 * offline view up after that load finishes. Navigation choices come from UrlClassifier, checked
 * against originHost, and external links go to the activity.
 */
package app.auth;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import auth.AuthContext;
import auth.AuthSession;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import ru.tortenix.app.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;
    /**
     * URL of the main-frame load that started most recently. It stays null until the first
     * onPageStarted, so onReceivedSslError treats any failure before then as the page's own.
     */
    public String currentUrl;
    public final String originHost;
    public boolean showingError;

    public AppWebViewClient(String originHost, MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(originHost, "originHost");
        this.originHost = originHost;
        this.activity = mainActivity;
    }

    public final void showOfflinePage() {
        this.showingError = true;
        MainActivity mainActivity = this.activity;
        View view = mainActivity.offline;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offline");
            throw null;
        }
        // 0 is View.VISIBLE. isReady is cleared only when the view changes to shown, so later
        // errors while it is already visible leave isReady alone.
        if (view.getVisibility() != 0) {
            mainActivity.isReady = false;
        }
        View offlineView = mainActivity.offline;
        if (offlineView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offline");
            throw null;
        }
        offlineView.setVisibility(0);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        // 8 is View.GONE. If an error arrived after this load started, the view stays shown,
        // because only onPageStarted clears the flag.
        if (!this.showingError) {
            View view = this.activity.offline;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("offline");
                throw null;
            }
            view.setVisibility(8);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(webView, "view");
        this.showingError = false;
        this.currentUrl = url;
        MainActivity mainActivity = this.activity;
        // Drops the reply target and marks the auth session inactive with no pending request, so
        // this state from the previous page does not carry over to the new one.
        mainActivity.webMessageBridge.replyProxy = null;
        AuthContext authContext = mainActivity.auth;
        if (authContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            throw null;
        }
        AuthSession session = authContext.session;
        session.active = false;
        session.lastRequestId = null;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceError, "error");
        if (webResourceRequest.isForMainFrame()) {
            showOfflinePage();
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceResponse, "response");
        // Only main-frame responses with status 500 or higher count. A 404 page or a failing
        // subresource still renders normally.
        if (webResourceRequest.isForMainFrame() && webResourceResponse.getStatusCode() >= 500) {
            showOfflinePage();
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(sslErrorHandler, "handler");
        Intrinsics.checkNotNullParameter(sslError, "error");
        // Every SSL error is refused. The offline page appears only when the failing URL is the
        // current page or no page has started yet. A bad certificate on another resource just
        // cancels that one load.
        sslErrorHandler.cancel();
        if (Intrinsics.areEqual(sslError.getUrl(), this.currentUrl) || this.currentUrl == null) {
            showOfflinePage();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        // Subframe navigations are always left to the WebView.
        if (!webResourceRequest.isForMainFrame()) {
            return false;
        }
        String url = webResourceRequest.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
        // Branches on the enum ordinal, so this depends on NavigationDecision's order. 0 is INSIDE
        // and returns false so the WebView loads it. 1 is EXTERNAL and goes to openExternalUrl. 2
        // is BLOCK, which returns true so nothing loads.
        int i = UrlClassifier.classify(url, this.originHost).ordinal();
        if (i == 0) {
            return false;
        }
        if (i != 1) {
            if (i != 2) {
                throw new NoWhenBranchMatchedException();
            }
            return true;
        }
        this.activity.openExternalUrl(url);
        return true;
    }
}
