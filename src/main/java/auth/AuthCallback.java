/*
 * Turns boolean or Cipher results into the next step of the login-save and download flows, with
 * the behaviour chosen by kind. With kind 0 it takes the Cipher from a biometric prompt, decrypts
 * the stored "ct" value, parses its "l" and "p" fields and passes Credentials, CANCELLED or FAILED
 * to an AuthResultHandler. With kind 1 it uses a shared BooleanRef so that only the first answer
 * reaches a CredentialEncryptor. With any other kind, true starts a DownloadEnqueuer and false
 * shows a toast on the FileSaver's activity.
 */
package auth;

import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import app.save.DownloadEnqueuer;
import app.save.FileSaver;
import app.webview.WebViewAdapter;

// Общий колбэк. Вид 0 — расшифровка сохранённой пары и передача результата обработчику;
// вид 1 — однократная передача ответа диалога сохранения; иначе — запуск загрузки либо сообщение об отказе.
public final class AuthCallback implements Function1 {
    public final int kind;
    public final Object source;
    public final Object target;

    /**
     * The first argument becomes target and the third becomes source. Kind 0 expects an
     * AuthResultHandler and an AuthContext, and kind 1 expects a BooleanRef and a
     * CredentialEncryptor. If the types are wrong, invoke throws ClassCastException.
     */
    public AuthCallback(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.source = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Cipher cipher = (Cipher) obj;
                AuthResultHandler authResultHandler = (AuthResultHandler) this.target;
                // BiometricCallback delivers null when the prompt ends with an error or has no
                // crypto object.
                if (cipher == null) {
                    authResultHandler.invoke(AuthStatus.CANCELLED);
                } else {
                    WebViewAdapter webViewAdapter = ((AuthContext) this.source).storage;
                    webViewAdapter.getClass();
                    SharedPreferences sharedPreferences = (SharedPreferences) webViewAdapter.payload;
                    Pair pair = null;
                    // A missing "ct" leaves pair null, so the handler receives FAILED.
                    String string = sharedPreferences.getString("ct", null);
                    if (string != null) {
                        try {
                            // A Base64 or decryption error is swallowed and pair stays null, which
                            // also ends in FAILED.
                            byte[] decrypted = cipher.doFinal(Base64.decode(string, 2));
                            Intrinsics.checkNotNull(decrypted);
                            try {
                                JSONObject jSONObject = new JSONObject(new String(decrypted, Charsets.UTF_8));
                                // getString throws JSONException when a key is absent, so a
                                // partial record counts as FAILED.
                                pair = new Pair(jSONObject.getString("l"), jSONObject.getString("p"));
                            } catch (JSONException unused) {
                            }
                            // The plaintext buffer is zeroed after the parse attempt, whether or
                            // not the parse succeeded.
                            Arrays.fill(decrypted, (byte) 0);
                        } catch (GeneralSecurityException | IllegalArgumentException unused2) {
                        }
                    }
                    authResultHandler.invoke(pair != null ? new Credentials((String) pair.getFirst(), (String) pair.getSecond()) : AuthStatus.FAILED);
                }
                return Unit.INSTANCE;
            case 1:
                Boolean bool = (Boolean) obj;
                // getClass() works as a null check and throws NullPointerException on a null
                // answer.
                bool.getClass();
                Ref.BooleanRef onceFlag = (Ref.BooleanRef) this.target;
                // If a button click and a dismissal both deliver a value, only the first one
                // passes. For example, yes followed by dismiss still gives true.
                if (!onceFlag.element) {
                    onceFlag.element = true;
                    ((CredentialEncryptor) this.source).invoke(bool);
                }
                return Unit.INSTANCE;
            default:
                // Unboxing a null argument throws NullPointerException.
                if (((Boolean) obj).booleanValue()) {
                    ((DownloadEnqueuer) this.target).invoke();
                } else {
                    Toast.makeText(((FileSaver) this.source).activity, 2131755067, 0).show();
                }
                return Unit.INSTANCE;
        }
    }
}
