package app.webview;

import java.util.Arrays;
import java.util.HashSet;

public abstract class WebViewFeatures {
    public static final HashSet supportedFeatures = new HashSet(Arrays.asList(AuthOutcome.factory.getWebViewFeatures()));
}
