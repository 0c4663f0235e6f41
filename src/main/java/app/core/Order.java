package app.core;

/**
 * A pay order as the pay QR request answers it: the order id (the ticket its result is polled
 * with), the content of the QR code, the token, the device it was made for, and the poll interval
 * (seconds) and duration (minutes).
 */
public class Order {
    public String orderId;
    public String qrContent;
    public String token;
    public String deviceId;
    public int interval = 3;
    public int timeout = 5;
}
