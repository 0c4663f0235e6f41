package app.core;

/**
 * A login as a QR poll answers it: the user, the token (authorization) and whether VIP days came
 * with it (vipTip).
 */
public class LoginResult {
    public String userId;
    public String token;
    public long loginTime;
    public boolean vipTip;
}
