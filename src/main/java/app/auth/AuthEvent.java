/*
 * Common Variant base of LoginOk, Logout, AutoLoginResult and NotLoggedIn.
 */
package app.auth;

import model.Variant;

public abstract class AuthEvent extends Variant {
}
