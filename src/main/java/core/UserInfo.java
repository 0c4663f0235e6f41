package core;

/**
 * The signed-in user as the user-info answer gives it.
 */
public class UserInfo {
    public String userId;
    public String nickname;
    public long equityTime;
}
