/*
 * Two shared singleton Variant instances that serve as distinct markers.
 */
package auth;

import model.Variant;

public final class AuthMarkers extends Variant {
    public static final AuthMarkers CIPHER_FAILED = new AuthMarkers();
    public static final AuthMarkers MISSING = new AuthMarkers();
}
