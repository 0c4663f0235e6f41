package app.core;

import org.json.JSONObject;

/**
 * Reads the answer of a pay QR request into an Order: data.orderId, the QR content (qrcode), the
 * token (the order id when none is given), the device id and the poll interval.
 */
public class PollErrorHandler extends BaseParser<Order> {
    public final PaymentManager manager;

    public PollErrorHandler(PaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public Order parse(String response) throws Exception {
        JSONObject data = new JSONObject(response).getJSONObject("data");
        Order order = new Order();
        order.orderId = data.optString("orderId", "");
        order.qrContent = data.optString("qrcode", data.optString("qrContent", ""));
        order.token = data.optString("token", order.orderId);
        order.deviceId = data.optString("deviceId", "");
        order.interval = data.optInt("interval", order.interval);
        order.timeout = data.optInt("timeout", order.timeout);
        return order;
    }
}
