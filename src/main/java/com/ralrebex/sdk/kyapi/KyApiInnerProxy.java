package com.ralrebex.sdk.kyapi;

import android.os.AsyncTask;

import com.ralrebex.sdk.SdkApi;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.api.IKyApi;
import com.ralrebex.sdk.api.communicate.IKyCommunicateApi;
import com.ralrebex.sdk.api.exception.KyException;
import com.ralrebex.sdk.api.statistics.IKyStatisticsApi;
import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.socket.SocketManager;
import com.ralrebex.sdk.kyapi.update.task.UpdateTask;
import com.ralrebex.sdk.kyapi.loader.SdkJarLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class KyApiInnerProxy {

    // ===========================================================
    // Constants
    // ===========================================================
    public static final String LOG_TAG = "KyApiInnerProxy";

    // ===========================================================
    // Fields
    // ===========================================================
    public static final KyApiInnerProxy INSTANCE = new KyApiInnerProxy();

    public ApiLoadTask upgradeTask;

    public IKyApi api;

    public IKyCommunicateApi communicateApi = new IKyCommunicateApi() {
        @Override
        public long getDeviceId() {
            LogUtil.debug(LOG_TAG, "getDeviceId");
            return CommonAdApi.getInstance().getNumericUdId();
        }

        @Override
        public void sendStatisticsData(boolean persistent, byte[] data) {
            LogUtil.debug(LOG_TAG, "sendStatisticsData");
            SocketManager.getInstance().sendStatisticsData(persistent, data);
        }
    };

    public boolean loading;

    // ===========================================================
    // Methods
    // ===========================================================
    public IKyStatisticsApi getStatisticsApi() {
        try {
            if (api != null)
                return api.getStatisticsApi();
        } catch (Throwable e) {
            LogUtil.debug(LOG_TAG, "get statistics api failed");
        }
        return null;
    }

    public String getDa() {
        try {
            if (api != null)
                return api.getDA();
        } catch (Throwable e) {
            LogUtil.debug(LOG_TAG, "get da failed");
        }
        return "";
    }

    public void release() {
        try {
            if (upgradeTask != null)
                upgradeTask.markCancelled();
            if (api != null)
                api.release();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
    }

    public void startLoad() {
        // 正在升级，防止重复检测
        if (api != null || loading)
            return;

        loading = true;

        if (upgradeTask != null)
            upgradeTask.markCancelled();
        upgradeTask = new ApiLoadTask();
        upgradeTask.execute();
    }

    /**
     * 单例
     */
    public static KyApiInnerProxy getInstance() {
        return INSTANCE;
    }

    public class ApiLoadTask extends AsyncTask<Void, Void, IKyApi> {

        public final String logTag = ApiLoadTask.class.getSimpleName();

        public UpdateTask loadTask;
        public boolean upgraded;

        private ApiLoadTask() {
        }

        private void markCancelled() {
            upgraded = true;
            if (loadTask != null) {
                loadTask.cancelUpdate();
            }
        }

        @Override
        public void onPreExecute() {
            // execute upgrade task
            loadTask = new UpdateTask();
            loadTask.execute();
        }

        @Override
        public IKyApi doInBackground(Void... params) {
            return upgradeAndLoad(params);
        }

        @Override
        public void onPostExecute(IKyApi result) {
            onApiLoaded(result);
        }

        public IKyApi upgradeAndLoad(Void... params) {
            final IKyApi result;
            try {
                // wait upgrade
                final boolean upgradeResult = loadTask.get();
                LogUtil.debug(logTag, "upgrade result : "
                    + upgradeResult);

                if (upgraded)
                    return null;

                result = new SdkJarLoader().loadKyApi();

                LogUtil.debug(logTag, "load jar, result = " + result);
                return result;
            } catch (ExecutionException e) {
                LogUtil.printException(e);
            } catch (InterruptedException e) {
                LogUtil.printException(e);
            } catch (Throwable e) {
                LogUtil.printException(e);
            }
            return null;
        }

        public void onApiLoaded(IKyApi api) {
            KyApiInnerProxy.this.api = api;
            initApi();
        }

        private void initApi() {

            try {
                final IKyApi api = KyApiInnerProxy.this.api;
                if (api != null) {
                    final HashMap<String, Object> initData = new HashMap<String, Object>();
                    initData.put("context", SdkApi.getApplicationContext());
                    initData.put("vendor", SdkApi.getVendor());
                    initData.put("appKey", SdkApi.getAppKey());
                    initData.put("processName", SdkApi.getProcessName());
                    initData.put("sdkVersion", SdkApi.getSdkVersionCode());
                    initData.put("test", SdkApi.isTest());

                    api.init(initData, communicateApi);

                    LogUtil.debug(logTag, "init jar");
                }
            } catch (KyException e) {
                LogUtil.printException(e);
            } catch (Throwable e) {
                LogUtil.printException(e);
            }
        }
    }
}
