/*
 * Fetches configuration once in the background, retrying with randomized waits, and hands the
 * decoded result to a callback on the main thread. doInBackground repeats request until it gets a
 * non-null body or RetryBackoff runs out, then decodes the body with CodecRegistry. onPostExecute
 * discards a result whose resultCode is non-zero before calling the callback. Network, decoding
 * and interrupt failures all end as a null ConfigInfo.
 */
package com.ralrebex.sdk.common.controller.config;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.Config;
import com.ralrebex.sdk.common.model.ConfigInfo;
import com.ralrebex.sdk.common.net.HttpClient;
import com.ralrebex.sdk.common.net.HttpsUtil;
import com.ralrebex.device.utils.LogUtils;

import java.util.HashMap;
import java.util.Random;

import app.core.CodecRegistry;

public class RequestConfigTask extends AsyncTask<Void, Void, ConfigInfo> {
    /**
     * Sent as the "ltu" query parameter alongside the common parameters.
     */
    public long ltu;
    public IConfigCallback configCallback;

    public RequestConfigTask(IConfigCallback cb, long lastUpdateTime) {
        configCallback = cb;
        this.ltu = lastUpdateTime;
    }

    @Override
    public ConfigInfo doInBackground(Void... params) {
        String url = null;
        RetryBackoff backoff = new RetryBackoff();
        try {
            while (url == null) {
                LogUtils.d("RequestConfigTask", "start request");
                url = request();
                LogUtils.dAll("RequestConfigTask", url);
                // hasRetriesLeft is checked before nextDelay increments the count, so there are at
                // most five requests with four waits between them.
                if (url != null || !backoff.hasRetriesLeft()) {
                    break;
                }
                Thread.sleep(backoff.nextDelay());
            }
        } catch (InterruptedException e) {
            LogUtils.printStackTrace(e);
        }

        return parse(url);
    }

    /**
     * Any Throwable, including a failure to build the parameters, returns null and counts as a
     * failed attempt.
     */
    private String request() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ltu", ltu + "");
            HttpsUtil.addCommonParams(CommonAdApi.getInstance().getContext(), params);
            String url = Config.getHost() + "/api/tvsdk/config";
            return HttpClient.getWithGzip(url, params);
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
            return null;
        }
    }

    /**
     * Returns null for an empty or null body and for any decoding error.
     */
    private ConfigInfo parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                CodecRegistry mapper = new CodecRegistry();
                return mapper.decode(response, ConfigInfo.class);
            } catch (Throwable e) {
                LogUtils.printStackTrace(e);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(ConfigInfo configInfo) {
        // Runs on the main thread, so the callback does too. A decoded response with a non-zero
        // resultCode is treated like a failed request.
        if (configInfo != null && configInfo.resultCode != 0) {
            configInfo = null;
        }
        if (configCallback != null) {
            configCallback.onConfigCallback(configInfo);
        }
    }

    public static interface IConfigCallback {

        void onConfigCallback(ConfigInfo configInfo);
    }

    public static class RetryBackoff {
        public final int BASE_DELAY_MS = 5000;
        public final int MAX_DELAY_MS = 5000;
        public final int MAX_RETRIES = 3;

        public int retryCount = 0;
        public Random randomInterval;

        public RetryBackoff() {
            this.randomInterval = new Random(android.os.SystemClock.elapsedRealtime());
        }

        /**
         * Returns true for counts 0 through 3.
         */
        public boolean hasRetriesLeft() {
            return retryCount <= MAX_RETRIES;
        }

        /**
         * The wait is BASE_DELAY_MS plus a random value below BASE_DELAY_MS times the new count.
         * The first wait is 5000–9999 ms, the second 5000–14999 ms and the fourth 5000–24999 ms.
         */
        public int nextDelay() {
            ++retryCount;
            //the random range grows linearly with each retry
            int exponentialDelay = BASE_DELAY_MS * retryCount;
            //random part on top of the base delay
            return randomInterval.nextInt(exponentialDelay) + BASE_DELAY_MS;
        }

    }
}
