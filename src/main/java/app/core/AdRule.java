package app.core;

/**
 * A login QR code as the server hands it out: the ticket to poll with, the url the code shows,
 * the code saved after a login, the poll interval (seconds), its expiry and scan type.
 */
public class AdRule {
    public String ticket;
    public String qrUrl;
    public String source;
    public int pollInterval;
    public long expireTime;
    public String scanType;
}
