/*
 * Parses a JSON reply into one object: a timestamp under t, new templates under m, template ids to
 * delete under exp, and a ua map. AdTemplate.parse reads each entry of m. Missing keys leave the
 * list and map fields null and the timestamp 0.
 */
package com.ralrebex.androidtv.lib.core.ad.data;

import android.text.TextUtils;

import com.ralrebex.device.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;

public class AdTemplates implements Serializable {

    public long timestamp;
    public List<AdTemplate> newTemplates;
    public Map<String, String> ua;
    public List<String> deleteTemplateIDs;

    /**
     * Errors are caught only after the fields parsed so far are set, so a bad entry in m leaves
     * exp and ua unread.
     */
    public static AdTemplates parse(String response) {
        AdTemplates response1 = new AdTemplates();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // get 't' field
                response1.timestamp = object.optLong("t");
                // get 'm' field
                JSONArray m = object.optJSONArray("m");
                if (m != null) {
                    response1.newTemplates = new ArrayList<>();
                    for (int i = 0; i < m.length(); i++) {
                        JSONObject t = m.getJSONObject(i);
                        AdTemplate adTemplate = AdTemplate.parse(t);
                        response1.newTemplates.add(adTemplate);
                    }
                }
                JSONArray exp = object.optJSONArray("exp");
                if (exp != null) {
                    response1.deleteTemplateIDs = new ArrayList<>();
                    for (int i = 0; i < exp.length(); i++) {
                        // getString coerces non-string entries, so a numeric id such as 12 is
                        // stored as the string 12.
                        String code = exp.getString(i);
                        response1.deleteTemplateIDs.add(code);
                    }
                }
                // get 'ua' field
                JSONObject uaObject = object.optJSONObject("ua");
                if (uaObject != null) {
                    response1.ua = new HashMap<>();

                    Iterator<String> keys = uaObject.keys();
                    while (keys.hasNext()) {
                        String code = keys.next();
                        String t = uaObject.optString(code);
                        response1.ua.put(code, t);
                    }
                }
            } catch (JSONException e) {
                LogUtils.printStackTrace(e);
            }
        }
        return response1;
    }

    /**
     * Accepts every parsed reply, including one built from an empty response.
     */
    public boolean isValid() {
        return true;
    }

    public static class AdTemplate implements Serializable {
        /**
         * Boxed; it stays null only when parse gets a null object or the class is built directly.
         */
        public Long code;
        public String template;

        public static AdTemplate parse(JSONObject object) {
            AdTemplate adTemplate = new AdTemplate();
            if (object != null) {
                // A missing or non-numeric c gives 0, and a missing t gives an empty string rather
                // than null.
                adTemplate.code = object.optLong("c");
                adTemplate.template = object.optString("t");
            }
            return adTemplate;
        }

        public String _toString() {
            StringBuffer buffer = new StringBuffer("AdTemplate: { ");
            buffer.append(StringUtils.newBuilder("code: ").append(code).toString());
            buffer.append(", template: " + template);
            buffer.append("}");
            return buffer.toString();
        }
    }
}
