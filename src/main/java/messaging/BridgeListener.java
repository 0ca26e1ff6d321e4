/*
 * Holds its bridge in a final field and has no other state.
 */
package messaging;

import bridge.JsBridge;

/**
 * The web message listener registered as "SmetaAndroid"; page messages reach its bridge.
 */
public final class BridgeListener {
    public final JsBridge bridge;

    public BridgeListener(JsBridge bridge) {
        this.bridge = bridge;
    }
}
