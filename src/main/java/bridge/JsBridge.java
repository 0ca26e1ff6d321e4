/*
 * postMessage reads replyProxy once into a local, so the null check and the send use the same
 * proxy, then passes the string unchanged to its boundary.
 */
package bridge;

import app.webview.ReplyProxyPeer;

import ru.tortenix.app.MainActivity;

/**
 * The app's side of the "SmetaAndroid" bridge: answers go to the page that spoke last, through its
 * reply proxy.
 */
public final class JsBridge {
    public final MainActivity host;
    public ReplyProxyPeer replyProxy;

    public JsBridge(MainActivity host) {
        this.host = host;
    }

    // Nothing is sent until a page of the base origin has posted a message.
    public final void postMessage(String message) {
        ReplyProxyPeer proxy = this.replyProxy;
        if (proxy != null) {
            proxy.boundary.postMessage(message);
        }
    }
}
