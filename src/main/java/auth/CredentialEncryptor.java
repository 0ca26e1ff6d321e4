/*
 * Stores a login and password encrypted under a newly generated key, in two steps. With kind 0 it
 * receives the user's yes/no answer. On yes it deletes the "smeta_login" keystore entry, creates a
 * key through WebViewAdapter.generateLoginKey, initialises an AES/GCM encryption cipher on it and
 * asks BiometricHelper to authenticate with that cipher. The continuation is a kind 1 instance
 * carrying the same context, login and password. Kind 1 receives the cipher released by the
 * prompt, or null. It encrypts a JSON object with "l" and "p" fields and commits "ct" and "iv" to
 * SharedPreferences. On success it shows a toast and posts native state to the page, and on any
 * failure it clears the stored key. The "busy" flag is released when the flow ends without a
 * prompt or when kind 1 starts.
 */
package auth;

import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.json.JSONObject;

import biometric.BiometricHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import ru.tortenix.app.MainActivity;
import app.webview.WebViewAdapter;

// Сохранение логина и пароля под биометрией.
// Вид 0 — ответ на предложение сохранить: пересоздаёт ключ и запрашивает биометрию с шифром на нём.
// Вид 1 — шифрует пару полученным шифром и записывает ct/iv; при неудаче сохранённые данные стираются.
public final class CredentialEncryptor implements Function1 {
    public final int kind;
    public final AuthContext context;
    public final String login;
    public final String password;

    public CredentialEncryptor(AuthContext authContext, String str, String str2, int kind) {
        this.kind = kind;
        this.context = authContext;
        this.login = str;
        this.password = str2;
    }

    @Override
    public final Object invoke(Object msg) {
        try {
            switch (this.kind) {
                case 0:
                    // Unboxing null throws NullPointerException, which the outer catch rethrows.
                    boolean bool = (Boolean) msg;
                    AuthContext context = this.context;
                    Cipher saveCipher = null;
                    if (bool) {
                        WebViewAdapter webViewAdapter = context.storage;
                        webViewAdapter.getClass();
                        try {
                            try {
                                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                // An AndroidKeyStore must be loaded, with null parameters, before
                                // entries can be deleted.
                                keyStore.load(null);
                                // Deleting the old entry first leaves any earlier "ct"
                                // undecryptable. Errors here are ignored and key generation is
                                // still attempted.
                                keyStore.deleteEntry("smeta_login");
                            } catch (GeneralSecurityException unused) {
                            }
                            try {
                                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                                // Mode 1 is Cipher.ENCRYPT_MODE. No IV is passed, so the cipher
                                // supplies one, and kind 1 later reads it back with getIV().
                                cipher.init(1, WebViewAdapter.generateLoginKey());
                                saveCipher = cipher;
                            } catch (GeneralSecurityException unused2) {
                            }
                        } catch (IllegalStateException unused3) {
                        }
                    }
                    // saveCipher is null when the user declined or key or cipher setup failed.
                    // Busy is released and no prompt is shown.
                    if (saveCipher == null) {
                        context.busy = false;
                        break;
                    } else {
                        BiometricHelper biometricHelper = context.biometricHelper;
                        String string = context.activity.getString(2131755038);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        biometricHelper.authenticate(string, null, saveCipher, new CredentialEncryptor(context, this.login, this.password, 1));
                        break;
                    }
                default:
                    Cipher encryptCipher = (Cipher) msg;
                    AuthContext context2 = this.context;
                    // Busy is cleared before any other work, so it is released on every kind 1
                    // path, including exceptions.
                    context2.busy = false;
                    String str = this.login;
                    String str2 = this.password;
                    WebViewAdapter webViewAdapter2 = context2.storage;
                    boolean saved = false;
                    if (encryptCipher == null) {
                        // A null cipher means the prompt failed or returned no crypto object, and
                        // the stored data is wiped.
                        webViewAdapter2.clearStoredLoginKey();
                        break;
                    } else {
                        webViewAdapter2.getClass();
                        // The keys "l" and "p" must match what AuthCallback kind 0 parses after
                        // decryption.
                        String json = new JSONObject().put("l", str).put("p", str2).toString();
                        Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                        byte[] bytes = json.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        try {
                            byte[] encrypted = encryptCipher.doFinal(bytes);
                            // commit() writes synchronously and returns whether both values were
                            // stored. If doFinal throws, saved stays false.
                            saved = ((SharedPreferences) webViewAdapter2.payload).edit().putString("ct", Base64.encodeToString(encrypted, 2)).putString("iv", Base64.encodeToString(encryptCipher.getIV(), 2)).commit();
                            Arrays.fill(bytes, (byte) 0);
                        } catch (GeneralSecurityException unused4) {
                            Arrays.fill(bytes, (byte) 0);
                        } catch (Throwable th) {
                            // The plaintext bytes are zeroed on every path, and unexpected
                            // throwables are rethrown after the wipe.
                            Arrays.fill(bytes, (byte) 0);
                            throw th;
                        }
                        if (saved) {
                            Toast.makeText(context2.activity, 2131755043, 0).show();
                            MainActivity activity = context2.context;
                            // The state is rebuilt after the commit, so the page sees the newly
                            // stored credentials.
                            String nativeState = activity.buildStateJson();
                            activity.webMessageBridge.postMessage(nativeState);
                            break;
                        } else {
                            // An encryption or write failure wipes the stored key rather than
                            // leaving partial data.
                            webViewAdapter2.clearStoredLoginKey();
                            break;
                        }
                    }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Пробрасывает проверяемые исключения без их объявления.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erased cast, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
