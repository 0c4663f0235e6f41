package app.core;

import org.json.JSONObject;

/**
 * Reads the answer of a pay result poll: data.status.
 */
public class PollListener extends BaseParser<PayResult> {
    public final PaymentManager manager;

    public PollListener(PaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public PayResult parse(String response) throws Exception {
        JSONObject data = new JSONObject(response).getJSONObject("data");
        PayResult result = new PayResult();
        result.status = data.optString("status", "");
        return result;
    }
}
