package app.save;

import P.s_2;

/**
 * Stateless singleton with no equals override, so compare it by identity.
 */
public final class Idle extends s_2 {
    public static final Idle INSTANCE = new Idle();
}
