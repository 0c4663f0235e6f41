package core;

/**
 * The signed-in user as the user-info answer gives it.
 */
public class UserInfo {
    public String userId;
    public String nickname;
    public String headImgUrl;
    public long equityTime;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public long getEquityTime() {
        return equityTime;
    }
}
