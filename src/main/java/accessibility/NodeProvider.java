/*
 * Adapts the platform accessibility provider API to a WebViewAdapter that works in AndroidX compat
 * nodes. Each framework query is forwarded by virtual view id, and a compat node that comes back
 * is unwrapped to the platform AccessibilityNodeInfo; a null from the adapter is passed through as
 * null rather than unwrapped.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.webview.WebViewAdapter;

/**
 * The platform node provider that hands the framework's calls to a node-provider adapter and
 * unwraps the nodes it returns.
 */
public class NodeProvider extends AccessibilityNodeProvider {
    public final WebViewAdapter compat;

    public NodeProvider(WebViewAdapter compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = compat.getItemAt(virtualViewId);
        return info == null ? null : info.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Whatever the adapter returns is the framework's answer on whether the action was
        // handled.
        return compat.onUnhandledCommand(virtualViewId, action, arguments);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        // The focus kind goes to getTabItem unchanged.
        AccessibilityNodeInfoCompat info = compat.getTabItem(focus);
        return info == null ? null : info.unwrap();
    }
}
