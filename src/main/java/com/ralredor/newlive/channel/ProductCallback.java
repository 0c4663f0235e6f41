/*
 * Receives the HTTP result of one product request made by fetchProducts for one channel id. A
 * response is parsed from JSON, and each product is stamped with the requested channel id and that
 * channel's number before being stored in the view's productCache. Empty data or a parse exception
 * stores nothing. Success and failure both end in postResult, which hands a PostResultTask to the
 * main thread so UI changes happen there.
 */
package com.ralredor.newlive.channel;

import com.ralredor.tvcore.entity.PayChannelProductResp;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import common.AppExecutors;
import common.HttpHelper;
import common.JsonHelper;

public class ProductCallback implements HttpHelper.HttpCallback {

    public final PayChannelQrNewView view;
    public final String channelId;
    public final ChannelGroupOuterClass.Channel channel;
    public final boolean refresh;

    public ProductCallback(PayChannelQrNewView view, String channelId, ChannelGroupOuterClass.Channel channel, boolean refresh) {
        this.view = view;
        this.channelId = channelId;
        this.channel = channel;
        this.refresh = refresh;
    }

    public final void postResult() {
        AppExecutors.getInstance().runOnMain(new PostResultTask(this));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On failure, an entry cached by an earlier request, if any, is still shown.
        postResult();
    }

    @Override
    public void onResponseSafely(Call call, Response response) {
        PayChannelProductResp result = null;

        try {
            String rawJson = response.body().string();
            PayChannelProductResp parsed = JsonHelper.getInstance().fromJson(rawJson,
                    PayChannelProductResp.class);
            List<PayChannelProductResp.PayChannelProduct> data = parsed.getData();

            // An empty list is not cached, so any older entry for this id stays and is shown; with
            // none, the error view appears.
            if (data != null && !data.isEmpty()) {
                for (PayChannelProductResp.PayChannelProduct prod : data) {
                    prod.setChannelId(channelId);
                    prod.setNum(channel.getNum());
                }

                view.productCache.put(channelId, parsed);
                result = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null)
            view.productCache.put(channelId, result);
        postResult();
    }
}
