package support;

/**
 * A member product offered with a QR: its code, name, price and QR address.
 */
public class MemberProduct {
    public String code;
    public String name;
    public int price;
    public String qrUrl;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getQrUrl() {
        return qrUrl;
    }
}
