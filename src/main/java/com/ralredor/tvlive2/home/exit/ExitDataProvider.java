/*
 * Keeps the exit prompt content current. loadExitData first applies whatever the cache file holds,
 * then posts a request for the exit_prompt document. A successful response is written to the cache
 * on a background task and then handed to ExitStateHolder, which also marks it as shown. The
 * request carries a version string stored in preferences under the service URL, and a failed cache
 * write resets that stored version to empty.
 */
package com.ralredor.tvlive2.home.exit;

import android.content.Context;
import android.text.TextUtils;

import app.core.AdMarketManager;
import app.core.ApiUrls;
import app.core.AsyncTaskBase;
import app.core.DeviceLogHelper;
import app.core.Logger2;
import app.core.NetworkConstants;
import app.core.PrefStore;
import app.core.ResultCallback2;
import com.ralredor.tvcore.net.JsonUtil;
import com.ralredor.tvlive2.home.cache.FileCacheProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class ExitDataProvider extends FileCacheProvider<ExitResponse> {
    private static ExitDataProvider instance;
    private ExitDataProvider(Context context){
        super(context);
    }

    /**
     * Double-checked creation; only the first call's context is kept.
     */
    public static ExitDataProvider getInstance(Context context){
        if(instance == null){
            synchronized (ExitDataProvider.class){
                if(instance == null){
                    instance = new ExitDataProvider(context);
                }
            }
        }
        return instance;
    }

    public String getServiceUrl(){
        return ApiUrls.instance.exitPromptConfigUrl();
    }

    public void loadExitData(){
        try {
            // Reads the file on the calling thread; a missing file gives null, which
            // TextUtils.isEmpty treats as no cache.
            String content = readCache();
            if(!TextUtils.isEmpty(content)){
                // parseResponse returns null for malformed JSON and applyResponse ignores null, so
                // a corrupt cache is skipped, though the log line is still written.
                applyResponse(parseResponse(content));
                Logger2.info("ExitDataProvider", "Load from cache.");
            }
        } catch (IOException e) {
            Logger2.error("ExitDataProvider", "load", e);
        }
        // Runs whether or not the cache was usable, so cached content is applied first and later
        // replaced by the server's response.
        fetchExitPrompt();
    }

    private void fetchExitPrompt(){
        CustomServiceBody body = new CustomServiceBody();
        body.setDocument("exit_prompt");
        PrefStore versions = AdMarketManager.instance.prefs;
        // Sends an empty version when there is no preferences object or nothing is stored under
        // this URL.
        body.setVersion(versions != null ? versions.preferences.getString(getServiceUrl(), "") : "");

        RequestBody requestBody = RequestBody.create(NetworkConstants.jsonMediaType, JsonUtil.toJson(body));
        Request request = new Request.Builder().url(getServiceUrl()).tag("exitPromptDocument").post(requestBody).build();
        // Errors are dropped, so the holder keeps whatever it already had.
        DeviceLogHelper.sendTypedRequest(request, ExitResponse.class, new ResultCallback2() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(Object obj) {
                if(obj == null || !(obj instanceof ExitResponse)){
                    return;
                }

                // Write to cache
                final ExitResponse exitResponse = (ExitResponse) obj;
                // The cache write runs off the callback thread, and applyResponse follows it in
                // the same task whether or not the write succeeded.
                new AsyncTaskBase<Void, Void, Void>() {
                    @Override
                    public Void doInBackgroundSafely() {
                        try {
                            String content = JsonUtil.toJson(exitResponse);
                            writeCache(content);
                        } catch (Exception e) {
                            Logger2.info("ExitDataProvider", "", e);
                            if (AdMarketManager.instance.prefs != null) {
                                // Clears the stored version for this URL, so the next request
                                // sends an empty one.
                                AdMarketManager.instance.prefs.editor.putString(getServiceUrl(), "").apply();
                            }
                        }
                        applyResponse(exitResponse);
                        return null;
                    }
                }.execute();
            }
        });
    }

    public void applyResponse(ExitResponse response){
        if(response != null) {
            // Also sets the holder's shown flag to true; a null response leaves the holder
            // unchanged.
            ExitStateHolder.getInstance().setResponse(response, this.context);
            ExitStateHolder.getInstance().setShown(true);
        }
    }


    @Override
    protected String getCachePath() {
        // The cache lives in the app's internal files directory as exit_document.data.
        return context.getFilesDir().toString() + File.separator + "exit_document.data";
    }

    protected ExitResponse parseResponse(String res){
        ExitResponse bean = null;
        try {
            bean = JsonUtil.fromJson(res, ExitResponse.class);
        } catch (Exception e) {
            Logger2.error("ExitDataProvider", "", e);
        }
        return bean;
    }


    /**
     * JSON request body; document names the requested document and version is the value stored for
     * the service URL.
     */
    public static class CustomServiceBody {
        private String document;
        private String version;
        public String getDocument() {
            return document;
        }
        public void setDocument(String document) {
            this.document = document;
        }
        public String getVersion() {
            return version;
        }
        public void setVersion(String version) {
            this.version = version;
        }


    }
}
