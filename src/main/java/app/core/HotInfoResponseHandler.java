/*
 * Reads an HTTP response body, parses it as JSON into ResponseHotInfo and, when that has a data
 * list, stores the list on the target HotChannelInfo. Any exception from reading or parsing is
 * swallowed, which leaves the target's data unchanged. Network failures are ignored as well.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.service.hot.model.ResponseHotInfo;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Request;

import okhttp3.Call;

public class HotInfoResponseHandler  extends NetLogUtils.SafeCallback {

    public final HotChannelInfo target;

    public HotInfoResponseHandler(HotChannelInfo target) {
        this.target = target;
    }

    @Override
    public void onResponseSafely(Call request, Response response) throws IOException {
        try {
            // OkHttp's string() reads the whole body into memory and can be called only once per
            // response.
            String result = response.body().string();
            ResponseHotInfo responseHotInfo = JsonUtil.fromJson(result, ResponseHotInfo.class);
            if (responseHotInfo != null && responseHotInfo.getData() != null
                    && responseHotInfo.getData().size() >= 0) {
                target.data = responseHotInfo.getData();
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onFailure(Call request, IOException iOException) {

    }
}
