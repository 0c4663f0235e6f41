package core;

/**
 * A signed-in user as the sign-in answer gives it.
 */
public class LoginInfo {
    public String userId;
    public String authorization;
    public long loginTime;
}
