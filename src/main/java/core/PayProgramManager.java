package core;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.IOException;

import common.HttpHelper;
import common.ServerConfig;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Asks the pay server for the programmes of a paid channel; a failed request answers null.
 */
public class PayProgramManager {
    private static final PayProgramManager instance = new PayProgramManager();

    public static PayProgramManager getInstance() {
        return instance;
    }

    public void requestPayPrograms(ChannelGroupOuterClass.Channel channel, PayChannelRepository.Callback callback) {
        String url = ServerConfig.getInstance().host() + "/api/v1/paychannel/programs?channelId=" + channel.getId();
        HttpHelper.enqueue(url, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(null);
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                ChannelListPayResp resp = null;
                if (response.isSuccessful() && response.body() != null) {
                    resp = JSON.parseObject(response.body().string(), ChannelListPayResp.class);
                }
                callback.onResult(resp);
            }
        });
    }
}
