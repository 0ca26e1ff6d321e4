package app.auth;

import model.Variant;

/**
 * Stateless singleton extending s_2 directly, not AuthEvent; compare by identity.
 */
public final class Reset extends Variant {
    public static final Reset INSTANCE = new Reset();
}
