package app.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralredor.tvcore.discovery.entity.BannerEntity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The album banners: kept in DiscoveryChannels.banners; the first banner's URL becomes the album's
 * QR code content, and the banner callback is told.
 */
public class AlbumBannerCallback extends NetLogUtils.SafeCallback {
    public final DiscoveryChannels owner;

    public AlbumBannerCallback(DiscoveryChannels owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.info("DiscoveryChannels", "banner fail " + e.getMessage());
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        JSONObject json = JSON.parseObject(response.body().string());
        if (json == null || json.getIntValue("errCode") != 0) {
            return;
        }
        JSONArray data = json.getJSONArray("data");
        List<BannerEntity> banners = data == null ? null : data.toJavaList(BannerEntity.class);
        owner.banners = banners;
        if (banners == null || banners.isEmpty()) {
            return;
        }
        if (owner.bannerLoader == null) {
            owner.bannerLoader = new BannerImageLoader(owner.context);
        }
        owner.bannerLoader.imageUrls.put("album", banners.get(0).getUrl());
        BannerCallback callback = owner.bannerCallback;
        if (callback != null) {
            callback.onBannerChanged(banners.get(0), 0);
        }
    }
}
