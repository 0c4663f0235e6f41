/*
 * Submits a report of type "ac". It builds a request URL from the config's JSON and adds the
 * clamped time zone offset and a comma-joined list of SIM serial numbers. It then sends the
 * request and counts it as a success only when the reply's message is "success". A success also
 * sets the inherited submitted flag. Retry timing uses the shared default delays with no extra
 * delay.
 */
package app.core;

import android.content.Context;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignedReportTask extends BaseReportTask {
    public final AppConfig3 params;

    @Override // app.core.BaseReportTask
    public final boolean submit() {
        String response;
        int state = this.params.getState();
        boolean success = false;
        // State 0 skips submission entirely and returns false.
        if (state == 0) {
            return false;
        }
        JSONObject json = this.params.toJson();
        if (json == null) {
            AppLog.logError(null);
            return false;
        }
        // toJson is called again for the URL; the json above serves only the null check and the
        // SIM serials.
        StringBuilder sb = new StringBuilder(UrlBuilder.build(this.context, this.params.toJson(), new StringBuilder(ApiConfig.endpoint.url), true));
        // Raw offset in hours, ignoring daylight saving and clamped to [-12, 12]. E.g. +05:30 is
        // sent as "5.5", and +14:00 as "12.0".
        float rawOffset = (TimeZone.getDefault().getRawOffset() * 1.0f) / 3600000.0f;
        float f = rawOffset < -12.0f ? -12.0f : rawOffset;
        if (f > 12.0f) {
            f = 12.0f;
        }
        ApiConfig.appendParam(sb, "timezone", String.valueOf(f));
        JSONArray simSerials = json.optJSONArray("sim_serial_number");
        // Each array entry is an object with its own sim_serial_number, joined with commas, e.g.
        // two entries give "a,b". A missing key adds an empty string. A JSONException drops the
        // whole parameter, but the report is still sent.
        if (simSerials != null && simSerials.length() > 0) {
            try {
                StringBuilder serials = new StringBuilder(((JSONObject) simSerials.get(0)).optString("sim_serial_number"));
                for (int i = 1; i < simSerials.length(); i++) {
                    String serial = ((JSONObject) simSerials.get(i)).optString("sim_serial_number");
                    serials.append(",");
                    serials.append(serial);
                }
                ApiConfig.appendParam(sb, "sim_serial_number", serials.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            NetworkClient client = AppContextHolder.getClient();
            String encoded = ApiConfig.encode(sb.toString());
            if (client == null) {
                throw null;
            }
            // Any failure encoding or sending leaves response null, which ends in a false return.
            response = ApiConfig.request(0, encoded, null, null);
        } catch (Exception e2) {
            e2.printStackTrace();
            response = null;
        }
        JSONObject result = null;
        if (response != null) {
            try {
                result = new JSONObject(response);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        }
        // Only a JSON reply whose message field equals "success" counts; unparsable or missing
        // replies return false.
        if (result != null && "success".equals(result.optString("message", ""))) {
            success = true;
        }
        if (success) {
            this.submitted = true;
        }
        return success;
    }

    @Override // app.core.BaseReportTask
    public final String getType() {
        return "ac";
    }

    @Override // app.core.BaseReportTask
    public final long[] getRetryIntervals() {
        return AppLogUploader.defaultDelays;
    }

    public SignedReportTask(Context context, AppConfig3 appConfig3) {
        super(context);
        this.params = appConfig3;
    }

    /**
     * No extra wait beyond the shared default retry delays.
     */
    @Override // app.core.BaseReportTask
    public final long getRetryDelay() {
        return 0L;
    }
}
