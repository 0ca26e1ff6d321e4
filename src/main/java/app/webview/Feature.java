/*
 * The one check shared by every feature; ApiFeature adds the WebView-side lookup.
 */
package app.webview;

/**
 * A WebView feature that the framework itself may support.
 */
public interface Feature {
    boolean isSupported();
}
