/*
 * Acts on the outcome of reading the stored credentials. For Credentials it takes the next request
 * id from the session, records it as lastRequestId and posts an "autoLogin" JSON message with the
 * id, login and password through the activity's web message bridge. FAILED hands over to
 * AuthSession.onLoginFailed, CANCELLED does nothing, and any other AuthOutcome throws
 * NoWhenBranchMatchedException.
 */
package auth;

import org.json.JSONObject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import ru.tortenix.app.MainActivity;

// Обрабатывает итог чтения сохранённых данных: подставляет логин на странице,
// при неудаче сбрасывает хранилище, при отмене ничего не делает.
public final class AuthResultHandler implements Function1 {
    public final AuthSession sessionState;

    public AuthResultHandler(AuthSession authSession) {
        this.sessionState = authSession;
    }

    @Override
    public final Object invoke(Object msg) {
        try {
            Intrinsics.checkNotNullParameter((AuthOutcome) msg, "r");
            if (msg instanceof Credentials) {
                // Post-increment. When nextRequestId is 1, the message carries id 1, nextRequestId
                // becomes 2 and lastRequestId becomes 1.
                long requestId = this.sessionState.nextRequestId;
                this.sessionState.nextRequestId = 1 + requestId;
                AuthSession authSession = this.sessionState;
                authSession.lastRequestId = Long.valueOf(requestId);
                String str = ((Credentials) msg).login;
                Intrinsics.checkNotNullParameter(str, "login");
                String str2 = ((Credentials) msg).password;
                Intrinsics.checkNotNullParameter(str2, "password");
                String json = new JSONObject().put("t", "autoLogin").put("id", requestId).put("login", str).put("password", str2).toString();
                Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                this.sessionState.context.getClass();
                MainActivity activity = this.sessionState.context.context;
                activity.webMessageBridge.postMessage(json);
            } else if (msg.equals(AuthStatus.FAILED)) {
                this.sessionState.onLoginFailed();
            } else if (!msg.equals(AuthStatus.CANCELLED)) {
                throw new NoWhenBranchMatchedException();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, propagates unchanged.
            throw rethrow(thrown);
        }
    }

    // Пробрасывает проверяемые исключения без их объявления.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast has no effect at run time. The RuntimeException return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
