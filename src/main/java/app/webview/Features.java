/*
 * Both constants are ApiFeature subclasses, so loading this class adds them to
 * ApiFeature.registry. Because isSupported returns false, the answer comes from
 * isSupportedByWebView, and the payload feature is looked up under an internal string that differs
 * from its name.
 */
package app.webview;

/**
 * The WebView features the app checks. Neither is offered by the framework, only by the WebView
 * APK.
 */
public final class Features {
    public static final ApiFeature WEB_MESSAGE_LISTENER = new ApiFeature("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_LISTENER") {
        @Override
        public boolean isSupported() {
            return false;
        }
    };
    public static final ApiFeature WEB_MESSAGE_PAYLOAD = new ApiFeature("WEB_MESSAGE_PAYLOAD", "WEB_MESSAGE_ARRAY_BUFFER") {
        @Override
        public boolean isSupported() {
            return false;
        }
    };
}
