package core;

/**
 * The signed-in user, as MemberManager keeps it.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return MemberManager.getInstance().isLoggedIn();
    }

    public String getUserId() {
        return MemberManager.getInstance().getUserId();
    }

    public boolean isVip() {
        return MemberManager.getInstance().isVip();
    }
}
