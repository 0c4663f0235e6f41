package app.core;

import com.ralredor.tvcore.net.JsonUtil;
import com.ralredor.tvcore.redenve.entity.RedEnveInfo;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Reads the red envelope answer: its RedEnveInfo, or the error code when the server refused
 * (13005 is "already received").
 */
public class CacheCallback implements ResponseParser<Object> {

    @Override
    public Object parse(Response response) throws Exception {
        JSONObject json = new JSONObject(response.body().string());
        int errcode = json.optInt("errcode");
        if (errcode != 0) {
            return errcode;
        }
        JSONObject data = json.optJSONObject("data");
        return data == null ? null : JsonUtil.fromJson(data.toString(), RedEnveInfo.class);
    }
}
