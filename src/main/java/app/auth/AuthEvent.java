package app.auth;

import P.s_2;

/**
 * Base for AutoLoginResult, LoginOk, NotLoggedIn and Logout; adds no members.
 */
public abstract class AuthEvent extends s_2 {
}
