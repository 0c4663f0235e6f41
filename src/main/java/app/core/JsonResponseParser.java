/*
 * Turns an HTTP response body into a typed result. The body is read as a JSON envelope; an empty
 * body or a non-zero error code yields null. Otherwise subclasses decode either the envelope's
 * data string or the first action's data together with that action's version. Subclasses supply
 * only parseData, while parse handles the envelope and wraps every failure.
 */
package app.core;

import java.io.IOException;

import okhttp3.Response;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.net.json.ActionJson;
import com.ralredor.tvcore.net.json.ResponseJson;

import java.util.List;

public abstract class JsonResponseParser<T> implements ResponseParser<T> {

    @Override
    public T parse(Response response) throws ParseException2 {
        try {


            // The body stream is consumed by string(), so the text is kept in jsonstr for both the
            // emptiness check and the decode.
            String jsonstr = response.body().string();
            if (StringUtils.isEmpty(jsonstr)) {
                return null;
            }
            ResponseJson responseJson = JsonUtil.fromJson(jsonstr, ResponseJson.class);
            // Callers get null rather than an exception here, so a null result can mean an empty
            // body or a server-side error code.
            if (responseJson.getErrcode() != 0) {
                return null;
            }
            if (responseJson.getData() != null && !StringUtils.isEmptyData(
                    responseJson.getData())) {
                // Data from the envelope itself carries no version, so an empty string is passed
                // as actionVersion.
                return parseData(responseJson.getData(), "");
            }

            //如果返回值没有data，那么解析actions 数组里的第一条
            List<ActionJson> actionJsons = responseJson.getActions();
            if (actionJsons == null || actionJsons.isEmpty()) {
                return null;
            }
            ActionJson actionJson = actionJsons.get(0);
            if (actionJson == null) {
                return null;
            }
            String actionVersion = actionJson.getVersion();
            return parseData(actionJson.getData(), actionVersion);
        } catch (Exception e) {
            // Any failure, including malformed JSON, is wrapped as ParseException2.
            throw new ParseException2(e);
        }
    }

    public abstract T parseData(String data, String actionVersion);


}
