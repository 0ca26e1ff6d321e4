/*
 * Fieldless auth event used as a singleton; compare against INSTANCE.
 */
package app.auth;

public final class NotLoggedIn extends AuthEvent {
    public static final NotLoggedIn INSTANCE = new NotLoggedIn();
}
