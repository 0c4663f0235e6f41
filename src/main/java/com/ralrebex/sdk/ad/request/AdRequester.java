/*
 * Implements AdController. requestAd runs a RequestAdTask and turns the Advertisement it delivers
 * into an AdPlacement stamped with the position code and the current time. sendMonitors passes
 * material tags to AdTemplateManager, and reportAdShow posts each report on a new ReportThread.
 * Only one request task is tracked: starting another cancels the previous one, and release cancels
 * it while it runs.
 */
package com.ralrebex.sdk.ad.request;

import android.os.AsyncTask;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.cache.AdController;
import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.AdPlacement;
import com.ralrebex.sdk.ad.model.AdPosition2;
import com.ralrebex.sdk.ad.model.Advertisement;
import com.ralrebex.sdk.ad.safe.SafeCalls;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.common.CommonAdApi;

import java.util.HashMap;

import org.json.JSONException;

import app.core.StringUtils;

public class AdRequester implements AdController {

    public static final String TAG = "d";

    /**
     * Holds only the latest report thread; earlier ones keep running without a reference.
     */
    public ReportThread reportThread;
    public RequestAdTask requestTask = null;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * 请求广告
     */
    public void requestAd(final AdPosition2 position, final RequestCallback callback) {

        LogUtil.debug(TAG, "requestAd adPlacementType = " + position);

        // The previous task is cancelled so that only the newest request is tracked.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        requestTask = new RequestAdTask(position, new RequestAdTask.AdRequestListener() {
            @Override
            public void onAdReady(Advertisement ad) {
                LogUtil.debug(getLogTag(), StringUtils.builderOf("requestAd success : ").append(ad.toString()).toString());

                // A JSONException here is only printed, so the callback then gets neither
                // onSuccess nor onFailure.
                try {
                    AdPlacement adPlacement = new AdPlacement();
                    adPlacement.placementId = position.getCode();
                    adPlacement.timeStamp = System.currentTimeMillis();
                    adPlacement.advertisement = ad;
                    callback.onSuccess(adPlacement);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });

        // Each request runs on the shared AsyncTask thread pool, with the vendor and
        // position code passed as task arguments.
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AdApi.getInstance().getVendor(), "" + position.getCode());
    }

    /**
     * 监测素材
     */
    public void sendMonitors(AdMaterial material) {
        LogUtil.debug(TAG, "sendMonitors");
        if(material != null) {
            // Monitoring is sent only when material is non-null and has at least one tag.
            if (material.tags != null && material.tags.size() > 0) {
                AdTemplateManager.getInstance().sendAdMonitor(material.tags, material.adId, material.slotId);
            }
        }
    }

    @Override
    public void reportAdShow(String placementId, String channelId, String adId, long showTime, int endType) {
        // Each report gets its own thread, so the caller is not blocked and reports may finish in
        // any order.
        reportThread = new ReportThread(placementId, channelId, adId, showTime, endType);
        reportThread.start();
    }

    @Override
    public void release() {
        LogUtil.debug(TAG, "release");
        // Only a running task that is not cancelled is cancelled and cleared; a task not yet
        // started or already finished is left as is.
        if (requestTask != null && !requestTask.isCancelled() && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtil.debug(TAG, "stop requestAdTask");
            requestTask.cancel(true);
            requestTask = null;
        }
    }

    public class ReportThread extends Thread {
        public HashMap<String, String> params;

        /**
         * The parameters are collected on the calling thread when the report is created, not when
         * it is sent.
         */
        public ReportThread(String placementId, String channelId, String adId, long showTime, int endType) {
            params = new HashMap<>();
            params.put("p", placementId);
            params.put("i", channelId);
            params.put("vendor_id", AdApi.getInstance().getVendor());
            params.put("device_id", SafeCalls.getUserAgent());
            params.put("w_mac", SafeCalls.getNetworkType(AdApi.getInstance().getApplicationContext()));
            params.put("ad_id", adId);
            params.put("show_time", "" + showTime);
            params.put("end_type", "" + endType);
            params.put("udid", CommonAdApi.getInstance().getUdId());
        }

        /**
         * Posts the parameters once; any error is printed and the report is dropped without a
         * retry.
         */
        @Override
        public void run() {
            super.run();
            try {
                HttpClient2.post("https://analysis.example/q.png", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
