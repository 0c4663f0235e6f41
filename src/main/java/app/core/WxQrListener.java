package app.core;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads the answer of a QR login poll: data.userid goes to name, data.authorization to path,
 * data.loginTime to size; a gift of VIP days (giftVip, giftDays) to finished and retries, the
 * account state to state. An answer without userid or authorization is no login (null).
 */
public class WxQrListener extends BaseParser<TaskRecord> {
    public final AdConfig2 owner;

    public WxQrListener(AdConfig2 owner) {
        this.owner = owner;
    }

    @Override
    public TaskRecord parse(String response) throws Exception {
        return parseLogin(response);
    }

    public static TaskRecord parseLogin(String response) throws Exception {
        JSONObject data = new JSONObject(response).getJSONObject("data");
        TaskRecord record = new TaskRecord();
        record.name = data.optString("userid", "");
        record.path = data.optString("authorization", "");
        record.size = data.optLong("loginTime", 0L);
        record.finished = data.optBoolean("giftVip", false);
        record.retries = data.optInt("giftDays", 0);
        record.state = data.optInt("state", 0);
        if (TextUtils.isEmpty(record.name) || TextUtils.isEmpty(record.path)) {
            return null;
        }
        return record;
    }
}
