package auth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.biometric.BiometricManager;

import biometric.BiometricHelper;
import kotlin.jvm.internal.Intrinsics;
import ru.tortenix.app.MainActivity;
import app.webview.WebViewAdapter;

// Окружение входа для активности: хранилище, биометрия, сессия и флаг занятости.
public final class AuthContext {
    public final MainActivity activity;
    /**
     * Both fields hold a MainActivity. activity serves strings, toasts and biometrics, while
     * context serves views and page messages.
     */
    public final MainActivity context;
    public final WebViewAdapter storage;
    public final BiometricHelper biometricHelper;
    public final AuthSession session;
    public boolean busy;

    public AuthContext(MainActivity mainActivity, MainActivity hostActivity) {
        this.activity = mainActivity;
        this.context = hostActivity;
        Context applicationContext = mainActivity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Storage is built on the application context, not the activity.
        this.storage = new WebViewAdapter(applicationContext);
        this.biometricHelper = new BiometricHelper(mainActivity);
        // The session is built last because its constructor receives this.
        this.session = new AuthSession(this);
    }

    // Доступна ли сильная биометрия: 15 — BIOMETRIC_STRONG, 0 — успех проверки.
    public final boolean isBiometricAvailable() {
        // Each call asks BiometricManager afresh.
        MainActivity hostActivity = (MainActivity) this.biometricHelper.activity;
        return BiometricManager.from(hostActivity).canAuthenticate(15) == 0;
    }

    // Есть ли сохранённая зашифрованная пара (ct и iv) и ключ для её расшифровки.
    public final boolean hasStoredCredentials() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.storage.payload;
        // All three must be present, so ct without iv counts as nothing stored.
        return sharedPreferences.contains("ct") && sharedPreferences.contains("iv") && WebViewAdapter.loadLoginKey() != null;
    }
}
