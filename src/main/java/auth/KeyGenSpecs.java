/*
 * Makes generated keys require user authentication on every use (timeout 0).
 */
package auth;

import android.security.keystore.KeyGenParameterSpec;

public abstract class KeyGenSpecs {
    public static void requireUserAuth(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(0, 2);
    }
}
