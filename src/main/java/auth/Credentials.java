/*
 * Decrypted login and password pair. The constructor rejects a null for either value with
 * NullPointerException.
 */
package auth;

import kotlin.jvm.internal.Intrinsics;

public final class Credentials extends AuthOutcome {
    public final String login;
    public final String password;

    public Credentials(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "login");
        Intrinsics.checkNotNullParameter(str2, "password");
        this.login = str;
        this.password = str2;
    }
}
