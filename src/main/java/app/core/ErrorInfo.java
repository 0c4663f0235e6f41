package app.core;

/**
 * The signed-in user as the user info request answers: id, name, picture and the account's
 * counters and equity times.
 */
public class ErrorInfo {
    public String userId;
    public String nickname;
    public String headImgUrl;
    public int sex;
    public long activeTime;
    public int activeProduct;
    public int loginDays;
    public int continuousLoginDays;
    public long equityTime;
    public int inviteType;
    public long adEquityTime;
    public int coinCount;
    public long exclusiveTime;
    public int userLevel;
    public int integrate;
    public int nextIntegrate;
    public boolean isTopLevel;
    public String nextLevelName;
    public String nowLevelName;
    public String tagInfo;
    public long familyAdEquityTime;
}
