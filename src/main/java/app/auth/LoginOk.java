package app.auth;

public final class LoginOk extends AuthEvent {
    public final String token;
    public final String login;
    public final boolean manual;

    public LoginOk(String token, String login, boolean manual) {
        this.token = token;
        this.login = login;
        this.manual = manual;
    }

    @Override
    public final String toString() {
        // Prints only manual, keeping token and login out of logs. Equality is identity.
        return "LoginOk(manual=" + this.manual + ")";
    }
}
