package app.core;

import android.os.AsyncTask;

import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.net.JsonUtil;

/**
 * Hands the ad config kept from the last launch to the ad listeners (type 0) while the new one is
 * requested.
 */
public class AdLoadTask extends AsyncTask<Void, Void, Ad> {
    public final AdManager manager;

    public AdLoadTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    protected Ad doInBackground(Void... voids) {
        try {
            String json = manager.readCache();
            return StringUtils2.isEmpty(json) ? null : JsonUtil.fromJson(json, Ad.class);
        } catch (Exception e) {
            Logger2.error("AdManager", "cache", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Ad ad) {
        manager.notifyAdChanged(0, ad);
    }
}
