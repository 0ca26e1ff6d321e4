package app.auth;

public final class LoginOk extends AuthEvent {
    public final String login;
    public final String password;
    public final boolean manual;

    public LoginOk(String login, String password, boolean manual) {
        this.login = login;
        this.password = password;
        this.manual = manual;
    }

    @Override
    public final String toString() {
        // Prints only manual, keeping login and password out of logs. Equality is identity.
        return "LoginOk(manual=" + this.manual + ")";
    }
}
