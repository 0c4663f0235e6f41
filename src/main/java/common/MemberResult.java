package common;

/**
 * The member state of the signed-in user: VIP and until when.
 */
public class MemberResult {
    public boolean vip;
    public long expireTime;

    public boolean isVip() {
        return vip;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
