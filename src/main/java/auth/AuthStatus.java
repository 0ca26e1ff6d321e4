package auth;

// [CANCELLED] — биометрический запрос не вернул шифр;
// [FAILED] — сохранённую пару не удалось прочитать или расшифровать.
public final class AuthStatus extends AuthOutcome {
    /**
     * Checks compare identity, so these shared instances must be used.
     */
    public static final AuthStatus CANCELLED = new AuthStatus();
    public static final AuthStatus FAILED = new AuthStatus();
}
