package app.auth;

import model.Variant;

/**
 * Stateless singleton extending Variant directly, not AuthEvent; compare by identity.
 */
public final class Reset extends Variant {
    public static final Reset INSTANCE = new Reset();
}
