/*
 * Each feature adds itself to the static registry when constructed, pairing a public name with the
 * string the WebView APK reports for it. isSupportedByWebView looks that string up in
 * WebViewFeatures.supportedFeatures. On eng or userdebug builds a miss is retried with ":dev"
 * appended, so "X:dev" also counts as support there, while other builds need the exact string.
 */
package app.webview;

import android.os.Build;

import java.util.HashSet;

public abstract class ApiFeature implements Feature {
    public static final HashSet registry = new HashSet();
    public final String name;
    public final String internalFeatureValue;

    public ApiFeature(String name, String internalFeatureValue) {
        this.name = name;
        this.internalFeatureValue = internalFeatureValue;
        registry.add(this);
    }

    public abstract boolean isSupported();

    public boolean isSupportedByWebView() {
        boolean devSupported;
        HashSet supportedFeatures = WebViewFeatures.supportedFeatures;
        String value = this.internalFeatureValue;
        boolean supported = supportedFeatures.contains(value);
        if (supported) {
            return supported;
        }
        // debug builds also accept the ":dev" variant of the feature
        String buildType = Build.TYPE;
        if ("eng".equals(buildType) || "userdebug".equals(buildType)) {
            devSupported = supportedFeatures.contains(value.concat(":dev"));
        } else {
            devSupported = false;
        }
        return devSupported;
    }
}
