package app.auth;

import P.s_2;

/**
 * Stateless singleton extending s_2 directly, not AuthEvent; compare by identity.
 */
public final class Reset extends s_2 {
    public static final Reset INSTANCE = new Reset();
}
