/*
 * Sends a click-start ad event when a download session reports stats, taking identifiers and
 * settings from the session's model and ad config. The extra JSON merges the model's extra data.
 * For ad downloads that come with download info, it also adds size, chunk count, URL, app name and
 * network quality fields.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reports download statistics.
 */
public class DownloadStatReporter implements DownloadSession.Listener {

    public final DownloadSession taskHolder;

    public DownloadStatReporter(DownloadSession taskHolder) {
        this.taskHolder = taskHolder;
    }

    @Override
    public void reportStat(DownloadInfo info) {
        AdConfig adConfig = taskHolder.adConfig;
        // Nothing is sent unless the session has an ad config with reporting enabled.
        if (adConfig != null && adConfig.isReportEnabled()) {

            JSONObject extra = new JSONObject();
            try {
                JSONObject json = taskHolder.model.getExtraJson();
                if (json != null) {
                    Utils.mergeJson(json, extra);
                }

                // is_using_new is 1 only when info is present and the model is an ad, and 2
                // otherwise. If filling extra throws, the error is printed and the partially
                // filled object is still sent.
                if (info != null && taskHolder.model.isAd()) {
                    extra.put("total_bytes", info.totalBytes);
                    extra.put("chunk_count", info.chunkCount);
                    extra.put("download_url", info.url);
                    extra.put("app_name", info.getAppName());
                    extra.put("network_quality", info.networkQuality);

                    extra.put("is_using_new", 1);
                } else {
                    extra.put("is_using_new", 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String tag = taskHolder.adConfig.getTag();
            String label = taskHolder.adConfig.getClickStartLabel();

            EventManager eventManager = AppContext.eventManager;
            AdEvent.Builder builder = new AdEvent.Builder();

            // Fall back to defaults when the config does not provide a tag or label
            builder.tag(TextUtils.isEmpty(tag) ? taskHolder.adConfig.getDefaultTag() : tag);
            // For example, an empty or null label from the config yields the label click_start.
            builder.label = TextUtils.isEmpty(label) ? "click_start" : label;
            builder.isAd = taskHolder.model.isAd();
            builder.adId = taskHolder.model.getAdId();
            builder.logExtra = taskHolder.model.getLogExtra();
            builder.extraValue = taskHolder.model.getExtraValue();
            builder.extraJson = extra;
            builder.source = 1;
            AdConfig adConfig2 = taskHolder.adConfig;
            builder.params = adConfig2 != null ? adConfig2.getParams() : null;

            eventManager.sendEvent(builder.build());
        }
    }
}
