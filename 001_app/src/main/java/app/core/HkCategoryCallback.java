package app.core;

import com.ralredor.tvcore.entity.HkCategoryEntity;
import com.ralredor.tvcore.net.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Caches the discovery category config as "hk_category_data"; DiscoveryChannels builds its
 * channels from it at the next start. An answer with an error code or no entries leaves the cache
 * as it was.
 */
public class HkCategoryCallback extends NetLogUtils.SafeCallback {
    public final DiscoveryChannels owner;

    public HkCategoryCallback(DiscoveryChannels owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.info("DiscoveryChannels", "hk category fail " + e.getMessage());
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        String body = response.body().string();
        HkCategoryEntity entity = JsonUtil.fromJson(body, HkCategoryEntity.class);
        PrefStore prefs = owner.prefs;
        if (entity == null || entity.getErrCode() != 0 || entity.getData() == null || prefs == null) {
            return;
        }
        prefs.editor.putString("hk_category_data", body).apply();
    }
}
