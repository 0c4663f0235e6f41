/*
 * Loads the tv_share document into TvShareInfoPool through a lazily created singleton. loadData
 * first parses any cached JSON from the app's files directory and stores it in the pool. It then
 * always queues a request to the document-info endpoint, with TvShareResponseListener and
 * TvShareErrorListener attached. The cache file location and the server host and version come from
 * the CachedDataProvider base through getCacheFilePath and serverConfig.
 */
package com.belviza.tvlive2.share;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.net.NetRequest;
import com.belviza.base.net.NetRequestBuilder;
import com.belviza.base.net.RequestManager;
import com.belviza.tvlive2.api.ApiPath;
import com.belviza.tvlive2.provider.CachedDataProvider;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class TvShareDataProvider extends CachedDataProvider<TvShareResponse> {

	/**
	 * volatile is needed for the double-checked locking in getInstance, so another thread never
	 * sees a partly built instance.
	 */
	private static volatile TvShareDataProvider instance;

	private TvShareDataProvider(Context context) {
		super(context);
	}

	/**
	 * Only the context from the first call is used to build the instance; later calls return that
	 * instance and ignore their argument.
	 */
	public static TvShareDataProvider getInstance(Context context) {
		if (instance == null) {
			synchronized (TvShareDataProvider.class) {
				if (instance == null) {
					instance = new TvShareDataProvider(context);
				}
			}
		}
		return instance;
	}

	private void loadFromNetwork() {
		TvShareDataProvider$CustomServiceBody body = new TvShareDataProvider$CustomServiceBody(this);
		body.setDocument("tv_share");
		// The version is looked up in serverConfig by request URL, and the same value is sent both
		// in the JSON body and on the request itself.
		body.setVersion(serverConfig.getVersion(getRequestUrl()));

		// Connect and read timeouts are each 5000 ms.
		NetRequest request = new NetRequestBuilder(context).setMethod(1)
				.withDefaults()
				.setListener(new TvShareResponseListener(this))
				.setBody(new Gson().toJson(body))
				.setVersion(serverConfig.getVersion(getRequestUrl()))
				.setConnectTimeout(5000)
				.setReadTimeout(5000)
				.setErrorListener(new TvShareErrorListener(this))
				.setUrl(getRequestUrl())
				.build();
		RequestManager.getInstance(context).add(request);
	}

	/**
	 * Malformed JSON is logged and yields null, which saveResponse then ignores.
	 */
	protected TvShareResponse parseResponse(String responseString) {
		TvShareResponse response = null;
		try {
			Gson gson = new Gson();
			response = gson.fromJson(responseString, TvShareResponse.class);
		} catch (Exception e) {
			Logger.error("TvShareDataProvider", "", e);
		}
		return response;
	}

	/**
	 * A null response leaves the pool untouched, so whatever was loaded before survives a failed
	 * parse.
	 */
	public void saveResponse(TvShareResponse r) {
		if (r != null) {
			TvShareInfoPool.getInstance().setResponse(r);
			TvShareInfoPool.getInstance().setLoaded(true);
		}
	}

	/**
	 * A failed cache read is only logged, and the network load below still runs, so a missing
	 * cache never blocks the refresh.
	 */
	public void loadData() {
		try {
			String json = readCache();
			if (!TextUtils.isEmpty(json)) {
				TvShareResponse response = parseResponse(json);
				saveResponse(response);
				Logger.debug("TvShareDataProvider", "Load from cache.");
			}
		} catch (IOException e) {
			Logger.error("TvShareDataProvider", "load", e);
		}
		loadFromNetwork();
	}

	@Override
	protected String getCacheFilePath() {
		// The result has the form <filesDir>/tv_share.data.
		return context.getFilesDir().toString() + File.separator + "tv_share" + ".data";
	}

	public String getRequestUrl() {
		return serverConfig.getServerHost() + ApiPath.GET_DOCUMENT_INFO.getPath();
	}
}
