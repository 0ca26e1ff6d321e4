/*
 * Fieldless Variant used as a singleton; compare against INSTANCE.
 */
package app.save;

import model.Variant;

public final class Idle extends Variant {
    public static final Idle INSTANCE = new Idle();
}
