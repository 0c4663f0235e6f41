/*
 * Turns a JSON reply into fetched templates from the array m and user-agent strings from the
 * object ua, and reports whether the reply carried either one.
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

public class AdTemplateAndUAs implements Serializable {

    public List<AdTemplates.AdTemplate> templates;
    public Map<String, String> ua;

    /**
     * Always returns an AdTemplateAndUAs despite the Object return type. An empty or null response
     * leaves both fields null, and a missing key leaves its field null rather than empty.
     */
    public static Object parse(String response) {
        AdTemplateAndUAs adTemplateAndUAs = new AdTemplateAndUAs();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // get 'm' field
                JSONArray m = object.optJSONArray("m");
                if (m != null) {
                    adTemplateAndUAs.templates = new ArrayList<>();
                    for (int i = 0; i < m.length(); i++) {
                        // A non-object entry throws here and ends the parse: templates read so far
                        // are kept, and ua stays null because it is read afterwards.
                        JSONObject t = m.getJSONObject(i);
                        AdTemplates.AdTemplate adTemplate = AdTemplates.AdTemplate.parse(t);
                        adTemplateAndUAs.templates.add(adTemplate);
                    }
                }
                // get 'ua' field
                JSONObject uaObject = object.optJSONObject("ua");
                if (uaObject != null) {
                    adTemplateAndUAs.ua = new HashMap<>();

                    Iterator<String> keys = uaObject.keys();
                    while (keys.hasNext()) {
                        String code = keys.next();
                        // Non-string values are stored as their JSON text, so a value of 12
                        // becomes the string 12.
                        String t = uaObject.optString(code);
                        adTemplateAndUAs.ua.put(code, t);
                    }
                }
            } catch (JSONException e) {
                LogUtils.printStackTrace(e);
            }
        }
        return adTemplateAndUAs;
    }

    /**
     * False only when both templates and ua are null or empty. Example: a reply with an empty m
     * array and no ua gives an empty list and a null map, so the result is false.
     */
    public boolean isValid() {
        if ((templates == null || templates.size() <= 0) && (ua == null || ua.size() <= 0)) {
            return false;
        }
        return true;
    }

    /**
     * Prints only the templates; the ua map is left out.
     */
    public String _toString() {
        StringBuffer buffer = new StringBuffer("AdTemplateAndUAs: { ");
        if (templates == null) {
            buffer.append(", templates: null");
        } else {
            buffer.append(", templates: [");
            for (AdTemplates.AdTemplate temp : templates) {
                buffer.append((temp == null ? "null" : temp._toString()) + ", ");
            }
            buffer.append("]");
        }
        buffer.append("}");
        return buffer.toString();
    }
}
