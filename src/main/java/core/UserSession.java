package core;

/**
 * The user of this session, for the statistics.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    public String getUserId() {
        return MemberManager.getInstance().getUserId();
    }
}
