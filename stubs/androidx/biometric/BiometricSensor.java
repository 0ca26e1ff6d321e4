package androidx.biometric;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricPrompt.AuthenticationResult;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * STAND-IN for the device's biometric sensor and system prompt (test class path only). It answers
 * the androidx BiometricPrompt the activity shows (its fragment has handed the system prompt to
 * Robolectric's ShadowBiometricPrompt) as the system would: through the framework callback the
 * prompt handed over, with success carrying the prompt's own CryptoObject, or an error code; then
 * the main looper runs, so the app's callback receives the answer.
 */
public final class BiometricSensor {
    public static boolean isShowing(FragmentActivity activity) {
        return model(activity).isPromptShowing() && ShadowBiometricPrompt.getCurrentPrompt() != null;
    }

    public static void succeed(FragmentActivity activity) {
        BiometricViewModel model = shown(activity);
        android.hardware.biometrics.BiometricPrompt.CryptoObject crypto = CryptoObjectUtils.wrapForBiometricPrompt(model.getCryptoObject());
        // Success is reported at once with the prompt's CryptoObject passed through; on a device
        // it follows a matched biometric, which is what unlocks keys bound to user authentication.
        model.getAuthenticationCallbackProvider().getBiometricCallback().onAuthenticationSucceeded(new AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void fail(FragmentActivity activity, int errorCode) {
        shown(activity).getAuthenticationCallbackProvider().getBiometricCallback().onAuthenticationError(errorCode, "error " + errorCode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BiometricViewModel model(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(BiometricViewModel.class);
    }

    private static BiometricViewModel shown(FragmentActivity activity) {
        if (!isShowing(activity)) {
            throw new IllegalStateException("no biometric prompt is shown");
        }
        return model(activity);
    }
}
