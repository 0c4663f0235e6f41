/*
 * Parses a response body as JSON and stores the resulting map in the static
 * TalkService.channelIdMap, replacing any earlier map. Read or parse errors are caught and leave
 * the current map as it was, and a failed request does nothing.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.ifly.TalkService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import java.util.Map;

public class TalkResponseCallback extends NetLogUtils.SafeCallback {

    public TalkResponseCallback(TalkService.ChannelMapLoader callback) {
    }

    @Override
    public void onFailure(Call request, IOException e) {

    }

    @Override
    public void onResponseSafely(Call request, Response response) {
        try {
            // The body can be read only once; a parsed value that is not a Map throws
            // ClassCastException, which is caught below.
            TalkService.channelIdMap = (Map) JsonUtil.parse(response.body().string());
        } catch (Exception e) {
        }
    }
}
