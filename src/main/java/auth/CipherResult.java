/*
 * Variant case that holds a single Cipher given at construction.
 */
package auth;

import javax.crypto.Cipher;

import model.Variant;

public final class CipherResult extends Variant {
    public final Cipher cipher;

    public CipherResult(Cipher cipher) {
        this.cipher = cipher;
    }
}
