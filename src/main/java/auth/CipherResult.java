package auth;

import javax.crypto.Cipher;

import prompt.PromptCallback;

/**
 * Holds a cipher as given. The constructor does no null check.
 */
public final class CipherResult extends PromptCallback {
    public final Cipher cipher;

    public CipherResult(Cipher cipher) {
        this.cipher = cipher;
    }
}
