package org.chromium.support_lib_glue;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * STAND-IN for Chromium's WebView support-library glue, which Robolectric lacks (test class path
 * only). androidx.webkit finds it through GlueWebViewShadow's WebView class loader and reaches it
 * through its real path: the factory reports the supported features, creates a provider per
 * WebView and records the listener the app adds with addWebMessageListener. It also plays the
 * page: post() hands a message to the recorded listener, and the app's answers through the reply
 * proxy are kept in replies.
 */
public final class SupportLibReflectionUtil {
    /** Features the WebView reports; clear it before the first WebView use to play an outdated one. */
    public static final Set<String> features = new HashSet<>(Arrays.asList("WEB_MESSAGE_LISTENER"));
    /** What the app posted back to the page, in order. */
    public static final List<String> replies = new ArrayList<>();
    public static WebView webView;
    public static String listenerName;
    public static String[] allowedOrigins;
    public static InvocationHandler listener;
    private static Object peer;
    private static final InvocationHandler REPLY_PROXY = (proxy, method, args) -> {
        switch (method.getName()) {
            case "postMessage":
                replies.add((String) args[0]);
                return null;
            case "getOrCreatePeer":
                if (peer == null) {
                    peer = ((Callable) args[0]).call();
                }
                return peer;
            default:
                return basic(proxy, method.getName(), args);
        }
    };

    public static InvocationHandler createWebViewProviderFactory() {
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSupportedFeatures":
                    // Real WebView packages report many more features; only those in the set are
                    // claimed here.
                    return features.toArray(new String[0]);
                case "createWebView":
                    WebView view = (WebView) args[0];
                    return (InvocationHandler) (provider, call, callArgs) -> {
                        if (call.getName().equals("addWebMessageListener")) {
                            webView = view;
                            listenerName = (String) callArgs[0];
                            allowedOrigins = (String[]) callArgs[1];
                            listener = (InvocationHandler) callArgs[2];
                            return null;
                        }
                        // Every provider call other than addWebMessageListener throws here, and a
                        // second listener replaces the first instead of both staying registered.
                        return basic(provider, call.getName(), callArgs);
                    };
                default:
                    return basic(proxy, method.getName(), args);
            }
        };
    }

    /** A new page: the next message comes with a new reply proxy, as after a navigation. */
    public static void newPage() {
        peer = null;
    }

    /** The page posts data as a string message from origin, from the main frame or a subframe. */
    public static void post(String data, String origin, boolean isMainFrame) {
        InvocationHandler message = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getData":
                    return data;
                case "getPorts":
                    return new InvocationHandler[0];
                default:
                    return basic(proxy, method.getName(), args);
            }
        };
        WebMessageListenerBoundaryInterface boundary = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageListenerBoundaryInterface.class, listener);
        // The message reaches the listener whatever its origin; allowedOrigins is recorded but
        // never checked, unlike Chromium, which drops messages from origins outside the allowed
        // rules.
        boundary.onPostMessage(webView, message, Uri.parse(origin), isMainFrame, REPLY_PROXY);
    }

    private static Object basic(Object proxy, String name, Object[] args) {
        switch (name) {
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "toString":
                return "glue stand-in";
            default:
                throw new UnsupportedOperationException(name);
        }
    }
}
