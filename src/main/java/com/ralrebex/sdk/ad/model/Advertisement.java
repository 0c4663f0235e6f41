/*
 * One ad with its countdown settings and the list of AdMaterial items built from its JSON.
 */
package com.ralrebex.sdk.ad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advertisement implements Serializable {
    public String adId;
    public int showCountDown;//是否展示倒计时
    public int skipTime;//跳过倒计时时间
    public List<AdMaterial> materials;

    /**
     * Reads aid, cd, cdc and the mas array. The adId field here comes from aid, while each
     * material takes the adId argument, so the two can differ. A missing or empty mas leaves
     * materials empty rather than null, and any element that is not an object throws JSONException
     * and aborts the whole parse.
     */
    public static Advertisement fromJson(JSONObject obj, List<String> tags, String adId, String slotId) throws JSONException {
        Advertisement ad = new Advertisement();
        ad.adId = obj.optString("aid");
        ad.showCountDown = obj.optInt("cd");
        ad.skipTime = obj.optInt("cdc");
        ad.materials = new ArrayList<>();
        JSONArray array = obj.optJSONArray("mas");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                AdMaterial m = AdMaterial.fromJson(array.getJSONObject(i));
                // Every material gets the same tags list object, not a copy, so changing it
                // affects all of them.
                m.tags = tags;
                m.adId = adId;
                m.slotId = slotId;
                ad.materials.add(m);
            }
        }
        return ad;
    }

    @Override
    public String toString() {
        return "Advertisement{" +
                "adId='" + adId + '\'' +
                ", showCountDown=" + showCountDown +
                ", skipTime=" + skipTime +
                ", materials=" + materials +
                '}';
    }
}
