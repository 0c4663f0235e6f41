package com.ralrebex.sdk.ad.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrebex.sdk.ad.cache.AdMaterialCache;
import com.ralrebex.sdk.ad.model.AdPosition2;
import com.ralrebex.sdk.ad.model.Advertisement;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.ad.util.MainThreadExecutor;
import com.ralrebex.sdk.ad.util.RalrebexUtils;
import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.ad.RequestAdTemplateListener;
import com.ralrebex.sdk.common.ad.data.ColumnAdData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.CodecRegistry;
import app.core.JsonParseException;

/**
 * Requests ad column data off the main thread, then on the main thread fetches the ad template,
 * parses it and caches its first material. Outcomes reach the listener as onAdReady or onError,
 * except after cancellation, which ends silently.
 */
public class RequestAdTask extends AsyncTask<String, Integer, ColumnAdData>{
    private static final String TAG = RequestAdTask.class.getSimpleName();
    private AdRequestListener listener;
    private AdPosition2 adConfig;

    /**
     * AsyncTask请求广告
     * @param listener
     */
    public RequestAdTask(AdPosition2 adConfig, AdRequestListener listener){
        // Every failure path calls the listener without a null check, so a null listener is
        // refused here.
        if (listener == null)
            throw new IllegalArgumentException("RequestAdTask, listener can not be null");
        LogUtil.info(TAG,"RequestAdTask");
        this.listener = listener;
        this.adConfig = adConfig;
    }

    @Override
    public ColumnAdData doInBackground(String... params) {
        return requestAd(params);
    }

    @Override
    public void onPostExecute(ColumnAdData result) {
        fetchAdTemplate(result);
    }

    public ColumnAdData requestAd(String... params){
        LogUtil.info(TAG,"RequestAdTask doInBackground");

        // Exactly two params are expected: app id, then place id. Any other count yields null,
        // which fetchAdTemplate reports as an error.
        if (params == null || params.length != 2)
            return null;

        String appId = params[0];
        String placeId = params[1];

        LogUtil.info(TAG,"RequestAdTask appId = "+appId);
        LogUtil.info(TAG,"RequestAdTask placeId = "+placeId);

        String result = "";

        try {
            LogUtil.info(TAG,"开始请求网络");
            result = HttpClient2.post("https://api.adservice.example/api/tvsdk/check/v2", RalrebexUtils.buildRequestParams(appId, placeId));
            LogUtil.info(TAG,"请求网络结束");
            LogUtil.info(TAG, "request ad result =" + result);

        } catch (Throwable throwable) {
            // Throwable rather than Exception, so any failure of the request becomes a null result
            // instead of ending the worker thread.
            throwable.printStackTrace();
            return null;
        }

        // Checked after the blocking post, so a task cancelled during the request skips parsing.
        if (isCancelled())
            return null;

        if(TextUtils.isEmpty(result)){
            return null;
        }

        try {
            CodecRegistry codecRegistry = new CodecRegistry();
            return codecRegistry.fromJson(result, ColumnAdData.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void fetchAdTemplate(ColumnAdData result){
        LogUtil.info(TAG,"RequestAdTask onPostExecute");

        // Runs on the main thread from onPostExecute; a null result covers network, empty-body and
        // JSON failures alike.
        if (result == null || !result.isValid()){
            listener.onError(new Throwable("request result is null"));
            return;
        }

        CommonAdApi.getInstance().requestAdTemplate(result, new RequestAdTemplateListener() {

            @Override
            public void onAdTemplate(String adTemplate, List<String> adInfos, String columnId, String reportUrl) {

                LogUtil.info(TAG, "RequestAdTask result = " + adTemplate);

                // The template arrives through a separate callback; if the task was cancelled
                // meanwhile, the listener is not called at all.
                if(isCancelled()){
                    LogUtil.info(TAG, "RequestAdTask cancelled");
                    return;
                }

                if(TextUtils.isEmpty(adTemplate)){
                    listener.onError(new Throwable("ad template is null"));
                    return;
                }


                try {
                    JSONObject json = new JSONObject(adTemplate);

                    Advertisement advertisement = Advertisement.fromJson(json, adInfos,
                            columnId, reportUrl);

                    downloadMaterials(advertisement);
                }catch (JSONException e){
                    e.printStackTrace();
                    listener.onError(new Throwable("advertise parse failed"));
                }


            }
        });
    }

    private void downloadMaterials(final Advertisement advertisement){
        // An ad with no materials is reported as an error rather than as ready.
        if (advertisement == null || advertisement.materials == null || advertisement.materials.size() <= 0) {
            listener.onError(new Throwable("advertisement == null"));
            return;
        }

        LogUtil.info(TAG,"RequestAdTask onPostExecute advertisement != null");

        // Caching blocks, so it runs on its own thread. Both outcomes are posted back so the
        // listener is called on the main thread, unless the task was cancelled by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdMaterialCache.cacheFirstMaterial(advertisement, new AdRequestListener() {
                    @Override
                    public void onError(final Throwable error) {
                        LogUtil.info(TAG,"GET DATA FAIL");

                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isCancelled())
                                    return;
                                listener.onError(error);
                            }
                        });
                    }

                    @Override
                    public void onAdReady(Advertisement advertisement) {
                        LogUtil.info(TAG,"GET DATA SUCCESS");
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isCancelled())
                                    return;
                                listener.onAdReady(advertisement);
                            }
                        });
                    }
                });
            }
        }).start();

    }


    public interface AdRequestListener {
        void onAdReady(Advertisement advertisement);
        void onError(Throwable error);
    }
}
