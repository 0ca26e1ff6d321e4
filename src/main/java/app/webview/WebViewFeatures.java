/*
 * Caches, once at class load, the feature names the WebView provider factory reports, for later
 * membership checks.
 */
package app.webview;

import androidx.webkit.internal.WebViewGlueCommunicator;

import java.util.Arrays;
import java.util.HashSet;

public abstract class WebViewFeatures {
    public static final HashSet supportedFeatures = new HashSet(Arrays.asList(WebViewGlueCommunicator.getFactory().getWebViewFeatures()));
}
