/*
 * Parses a JSON response into a ChannelInfo2. It maps result to name, jumpUrl to url, price to
 * position and vipNewRight to logoUrl.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipInfoParser extends BaseParser {
    public VipInfoParser(PayManager payManager) {
    }

    @Override
    public Object parse(String response) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            ChannelInfo2 vipInfo = null;
            ArrayList<String> arrayList = null;

            JSONObject jsonObject = new JSONObject(response);

            vipInfo = new ChannelInfo2();
            arrayList = new ArrayList();
            // vipRights must be present and must be the text of a JSON array of strings. A
            // non-string element throws, and the whole parse returns null.
            String vipRights = jsonObject.getString("vipRights");
            if (!TextUtils.isEmpty(vipRights)) {
                JSONArray groupJsonObject = new JSONArray(vipRights);
                int n2 = 0;
                while (n2 < groupJsonObject.length()) {
                    String str = (String) groupJsonObject.get(n2);
                    if (!TextUtils.isEmpty(str)) {
                        ((ArrayList) arrayList).add(str);
                    }
                    ++n2;
                }
            }
            if (((ArrayList<?>) arrayList).isEmpty()) {
            }
            vipInfo.name = (jsonObject.getString("result"));
            vipInfo.url = (jsonObject.getString("jumpUrl"));
            // jumpText and packageType are also required: if either is missing or of the wrong
            // type, the catch below returns null.
            String s2 = jsonObject.getString("jumpText");
            vipInfo.position = (jsonObject.getInt("price"));
            vipInfo.logoUrl = (jsonObject.getString("vipNewRight"));
            int packageType = jsonObject.getInt("packageType");

            return vipInfo;
        } catch (Exception exception) {
        }
        return null;
    }
}
