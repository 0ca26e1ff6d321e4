package app.text;

import auth.AuthenticationCallback;

/**
 * Abstract with no members of its own; everything comes from AuthenticationCallback.
 */
public abstract class MatcherBase extends AuthenticationCallback {
}
