package app.core;

import org.json.JSONObject;

/**
 * A downloaded ad app the downloader remembers (by download id), kept as JSON in preferences.
 */
public class DeepLinkRecord {
    public long id;
    public String title;
    public String source;
    public String extra;

    public static DeepLinkRecord fromJson(JSONObject json) {
        DeepLinkRecord record = new DeepLinkRecord();
        if (json != null) {
            record.id = json.optLong("id");
            record.title = json.optString("title", null);
            record.source = json.optString("source", null);
            record.extra = json.optString("extra", null);
        }
        return record;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("title", title);
            json.put("source", source);
            json.put("extra", extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
