/*
 * Loads the exit-prompt document for the exit dialog. loadData first replays any cached copy and
 * then always sends a fresh JSON request, whose listeners report back to this single shared
 * instance. Parsed responses reach ExitManager through saveResponse, which drops nulls, so a bad
 * cache file or a malformed reply leaves ExitManager untouched. The cache file location and the
 * server URL come from this class's overrides of the CachedDataProvider hooks.
 */
package com.belviza.tvlive2.exit;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.net.HttpRequest;
import com.belviza.base.net.HttpRequestBuilder;
import com.belviza.base.net.HttpRequestManager;
import com.belviza.tvlive2.api.ServerApi;
import com.belviza.tvlive2.provider.CachedDataProvider;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * 获取退出提示框所需的数据，提供数据缓存
 */
public class ExitDataProvider extends CachedDataProvider<ExitResponse>
{
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * provider.
     */
    private static volatile ExitDataProvider instance;

    private ExitDataProvider(Context context)
    {
        super(context);
    }

    /**
     * The first caller's context is kept for as long as the static instance lives; contexts passed
     * on later calls are ignored.
     */
    public static ExitDataProvider getInstance(final Context context)
    {
        if (instance == null)
        {
            synchronized (ExitDataProvider.class)
            {
                if (instance == null)
                {
                    instance = new ExitDataProvider(context);
                }
            }
        }

        return instance;
    }

    /**
     * 直接从网络上请求退出提示数据
     */
    private void requestNetworkData()
    {
        // The same config version is sent in the body and as the request's cache version, so both
        // follow the version stored for this URL.
        final CustomServiceBody body = new CustomServiceBody();
        body.setDocument("exit_prompt");
        body.setVersion(config.getVersion(getUrl()));
        // Connect and read timeouts are both 5000. Replies go to the inherited onNetworkResponse,
        // and errors are only logged.
        final HttpRequest request = new HttpRequestBuilder(context).setMethod(1).asJson()
                .setResponseListener(new ExitResponseListener(this))
                .setBody(new Gson().toJson(body))
                .setCacheVersion(config.getVersion(getUrl()))
                .setConnectTimeout(5000)
                .setReadTimeout(5000)
                .setErrorListener(new ExitErrorListener(this))
                .setUrl(getUrl()).build();
        HttpRequestManager.getInstance(context).add(request);

    }

    protected ExitResponse parseResponse(String response)
    {
        Logger.debug("ExitDataProvider", response);
        ExitResponse resp = null;
        try {
            resp = new Gson().fromJson(response, ExitResponse.class);
        } catch (Exception e) {
            Logger.error("ExitDataProvider", "", e);
        }
        return resp;
    }

    /**
     * Reads the cache first so the dialog has content before the network answers. The request is
     * still sent after a successful cache read, so every call asks the server again.
     */
    public void loadData()
    {
        // 优先从缓存中加载数据
        try
        {
            final String content = readCache();
            if (!TextUtils.isEmpty(content))
            {
                // An unparsable cache gives null here, which saveResponse ignores.
                saveResponse(parseResponse(content));
                Logger.debug("ExitDataProvider", "Load from cache.");
            }
        }
        catch (IOException e)
        {
            Logger.error("ExitDataProvider", "load", e);
        }
        requestNetworkData();
    }

    @Override
    public void saveResponse(ExitResponse response)
    {
        // Null is skipped so a failed parse never replaces what ExitManager already holds.
        if(response != null){
            ExitManager.getInstance().setExitResponse(response, context);
            // The updated flag is raised only after the response itself has been handed over.
            ExitManager.getInstance().setUpdated(true);
        }
    }

    @Override
    public String getUrl()
    {
        // The same URL is used for the request, the config version lookup and the error log.
        return config.getServerUrl() + ServerApi.GET_DOCUMENT_INFO.getPath();
    }

    /**
     * 该数据缓存路径
     */
    @Override
    protected String getCachePath()
    {
        return context.getFilesDir().toString() + File.separator + "exit_document.data";
    }

    /**
     * 请求退出提示文档的参数
     */
    class CustomServiceBody
    {
        private String document;
        private String version;

        public String getDocument() {
            return document;
        }

        public String getVersion() {
            return version;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public void setVersion(String version) {
            this.version = version;
        }

    }

    /**
     * The server's answer: cached and handed on.
     */
    static class ExitResponseListener implements HttpRequest.ResponseListener
    {
        private final ExitDataProvider provider;

        ExitResponseListener(ExitDataProvider provider)
        {
            this.provider = provider;
        }

        @Override
        public void onResponse(String response)
        {
            provider.onNetworkResponse(response);
        }
    }

    /**
     * A failed request keeps what the cache gave.
     */
    static class ExitErrorListener implements HttpRequest.ErrorListener
    {
        private final ExitDataProvider provider;

        ExitErrorListener(ExitDataProvider provider)
        {
            this.provider = provider;
        }

        @Override
        public void onError(Exception error)
        {
            Logger.error("ExitDataProvider", "request " + provider.getUrl(), error);
        }
    }

}
