package org.chromium.support_lib_glue;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * STAND-IN for the WebView APK's class loader (test class path only): Robolectric's WebView has
 * none, so androidx.webkit finds the glue stand-in SupportLibReflectionUtil through this one.
 */
@Implements(WebView.class)
public class GlueWebViewShadow extends ShadowWebView {
    @Implementation
    protected static ClassLoader getWebViewClassLoader() {
        // Gives the test's class loader, not the WebView package's.
        return GlueWebViewShadow.class.getClassLoader();
    }
}
