/*
 * Turns an HTTP response into a RedEnveInfo, a boxed error code, or null, so callers must check
 * the type of the result. An empty body, a parse failure or any other throwable yields null.
 */
package app.core;

import okhttp3.Response;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.net.json.DataResponseJson;
import com.ralredor.tvcore.redenve.entity.RedEnveInfo;

public class RedEnvelopeInfoConverter implements ResponseParser<Object> {

    @Override
    public Object parse(Response response) {
        try {
            String jsonString = response.body().string();
            if (StringUtils.isEmpty(jsonString)) {
                return null;
            }
            DataResponseJson responseJson = JsonUtil.fromJson(jsonString, DataResponseJson.class);
            // A non-zero code, or code 0 with empty data, returns the code itself rather than
            // null.
            if (responseJson.getErrCode() != 0 || StringUtils.isEmpty(responseJson.getData())) {
                return responseJson.getErrCode();
            }

            return JsonUtil.fromJson(responseJson.getData(), RedEnveInfo.class);
        } catch (Throwable e) {
        }

        return null;
    }
}
