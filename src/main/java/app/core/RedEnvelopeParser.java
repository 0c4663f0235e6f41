/*
 * Parses an HTTP response into a ReceiveRedEnveInfo. If that can't be done it returns the Integer
 * errCode, null for an empty body, or -1 when reading or parsing throws, so callers must check the
 * returned type.
 */
package app.core;

import okhttp3.Response;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.net.json.DataResponseJson;
import com.ralredor.tvcore.redenve.entity.ReceiveRedEnveInfo;

public class RedEnvelopeParser implements ResponseParser<Object> {

    @Override
    public Object parse(Response response) {
        try {
            String jsonStr = response.body().string();
            if (StringUtils2.isEmpty(jsonStr)) {
                return null;
            }
            DataResponseJson dataResponseJson = JsonUtil.fromJson(jsonStr, DataResponseJson.class);
            if (dataResponseJson.getErrCode() == 0 && !StringUtils2.isEmpty(dataResponseJson.getData())) {
                return JsonUtil.fromJson(dataResponseJson.getData(), ReceiveRedEnveInfo.class);
            } else {
                // errCode 0 with empty data also ends here and returns 0.
                return dataResponseJson.getErrCode();
            }
        } catch (Throwable e) {
            return -1;
        }
    }
}
