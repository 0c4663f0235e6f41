/*
 * Turns an HTTP response into the list of hot channels in its JSON body. It returns null when the
 * response is null, when the body cannot be read or parsed, or when the data list is missing or
 * empty.
 */
package app.core;

import java.io.IOException;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.hot.entity.HotInfoResponse;

import java.util.List;

import okhttp3.Response;

public class HotChannelParser implements ResponseParser {

    public HotChannelParser(final HotPresenter presenter) {
        
    }

    @Override
    public Object parse(Response response) {
        List<HotChannel> list = null;
        if (response != null) {
            try {
                // OkHttp's string() consumes the body, so the body of this response cannot be read
                // a second time.
                HotInfoResponse hotInfoResp = JsonUtil.fromJson(response.body().string(), HotInfoResponse.class);
                if (hotInfoResp != null && hotInfoResp.getData() != null && !hotInfoResp.getData().isEmpty()) {
                    list = hotInfoResp.getData();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }
}
