package auth;

import prompt.PromptCallback;

/**
 * Two stateless instances that differ only by identity.
 */
public final class AuthMarkers extends PromptCallback {
    public static final AuthMarkers FIRST = new AuthMarkers();
    public static final AuthMarkers SECOND = new AuthMarkers();
}
