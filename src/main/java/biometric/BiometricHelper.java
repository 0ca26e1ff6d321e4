/*
 * authenticate stores the caller's callback in the public field, then shows a strong-biometric
 * prompt whose negative button text comes from a string resource, with the given cipher wrapped as
 * a CryptoObject. The prompt's events go to a BiometricCallback holding this helper, which answers
 * through that field. Only one callback is held, so calling authenticate again before the first
 * prompt ends replaces it.
 */
package biometric;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import javax.crypto.Cipher;

import auth.BiometricCallback;
import kotlin.jvm.functions.Function1;

// Показывает биометрический запрос с шифром; итог (шифр или null) получает ожидающий колбэк.
public final class BiometricHelper {
    public final FragmentActivity activity;
    /**
     * The callback of the prompt in progress. BiometricCallback clears it before calling it.
     */
    public Function1 callback;

    public BiometricHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    // Запрашивает сильную биометрию для шифра; отмена или ошибка передают null.
    public final void authenticate(String title, String subtitle, Cipher cipher, Function1 callback) {
        this.callback = callback;
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .setNegativeButtonText(this.activity.getString(2131755060))
                .build();
        new BiometricPrompt(this.activity, new BiometricCallback(this)).authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
    }
}
