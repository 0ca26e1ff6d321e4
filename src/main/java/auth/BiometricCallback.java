/*
 * Delivers BiometricPrompt results to the helper's pending callback. Each handler reads the
 * callback and clears the field before invoking it. A second event from the same prompt therefore
 * finds null and is dropped, and a callback that starts a new prompt can store its own callback
 * without that callback being wiped afterwards.
 */
package auth;

import androidx.biometric.BiometricPrompt;

import javax.crypto.Cipher;

import biometric.BiometricHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Передаёт итог биометрического запроса ожидающему колбэку помощника один раз:
// при ошибке — null, при успехе — шифр из результата.
public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final BiometricHelper helper;

    public BiometricCallback(BiometricHelper biometricHelper) {
        this.helper = biometricHelper;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "errString");
        BiometricHelper biometricHelper = this.helper;
        Function1 resultCallback = (Function1) biometricHelper.callback;
        if (resultCallback != null) {
            // Clearing first makes delivery at-most-once. An error always delivers null.
            biometricHelper.callback = null;
            resultCallback.invoke(null);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
        // A success without a crypto object also delivers null, which downstream code treats like
        // a failed prompt.
        Cipher cipher = cryptoObject != null ? cryptoObject.getCipher() : null;
        BiometricHelper biometricHelper = this.helper;
        Function1 resultCallback = (Function1) biometricHelper.callback;
        if (resultCallback != null) {
            biometricHelper.callback = null;
            resultCallback.invoke(cipher);
        }
    }
}
