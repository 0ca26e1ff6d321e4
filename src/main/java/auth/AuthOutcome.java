package auth;

/**
 * Common base of the outcomes of reading the saved login (AuthStatus, Credentials); adds no
 * members.
 */
public abstract class AuthOutcome {
}
