/*
 * Log entry that builds its text only when getMessage is called, prefixing "setConfig, " to the
 * JSON object's string form.
 */
package app.core;

import org.json.JSONObject;

public final class SetConfigMessage implements AppLog.LogMessage {
    public final JSONObject json;

    public SetConfigMessage(JSONObject jSONObject) {
        this.json = jSONObject;
    }

    @Override
    public final String getMessage() {
        JSONObject jSONObject = this.json;
        return StringUtils.newBuilder("setConfig, ").append(jSONObject.toString()).toString();
    }
}
