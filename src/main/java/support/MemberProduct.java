package support;

/**
 * A member product offered with a QR: its code, name and QR address.
 */
public class MemberProduct {
    public String code;
    public String name;
    public String qrUrl;

    public String getName() {
        return name;
    }

    public String getQrUrl() {
        return qrUrl;
    }
}
