/*
 * createWebView works per WebView instance, while getStatics and getWebViewFeatures take no
 * WebView and answer for the whole provider.
 */
package app.webview;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * The WebView support library's provider factory: what the WebView APK's glue offers.
 */
public interface ProviderFactory {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    StaticsBoundaryInterface getStatics();

    String[] getWebViewFeatures();
}
