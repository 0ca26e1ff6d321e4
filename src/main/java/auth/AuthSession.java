/*
 * Holds the request-id counter and flags of one AuthContext. On a failed login it wipes the stored
 * key, shows a snackbar and posts fresh native state to the page.
 */
package auth;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;
import ru.tortenix.app.MainActivity;

public final class AuthSession {
    public boolean active;
    public boolean waiting;
    public Long lastRequestId;
    public final AuthContext context;
    public long nextRequestId;

    public AuthSession(AuthContext authContext) {
        Intrinsics.checkNotNullParameter(authContext, "env");
        this.context = authContext;
        // The counter starts at 1, so the first autoLogin message carries id 1.
        this.nextRequestId = 1L;
    }

    // Стирает сохранённые данные, показывает сообщение и передаёт странице текущее состояние.
    public final void onLoginFailed() {
        AuthContext authContext = this.context;
        // Stored data is cleared before the state JSON is built, so the posted state comes after
        // the wipe.
        authContext.storage.clearStoredLoginKey();
        MainActivity hostActivity = authContext.context;
        View viewById = hostActivity.findViewById(2131296595);
        Snackbar.make(viewById, viewById.getResources().getText(2131755046), Snackbar.LENGTH_LONG).show();
        String nativeState = hostActivity.buildStateJson();
        hostActivity.webMessageBridge.postMessage(nativeState);
    }
}
