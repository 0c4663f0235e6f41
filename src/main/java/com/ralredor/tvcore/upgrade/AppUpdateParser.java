/*
 * Turns the update server's JSON reply into an AppUpdateInfo, or null when errcode is nonzero or
 * the JSON is malformed. Only the first entry of "actions" is read. A non-empty "msg" marks a
 * plain notice with no update. Otherwise the package fields are filled in, and hasUpdate is
 * decided by UpdateAgent.shouldShowUpdate, which reads the stored remind-later preferences.
 */
package com.ralredor.tvcore.upgrade;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.UpdateInfo;
import app.core.UpdateInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateParser extends UpdateInfoParser {

	/**
	 * Kept so parse can hand it to UpdateAgent.shouldShowUpdate for its preference reads.
	 */
	private Context context;
	
	public AppUpdateParser(Context context){
		super(context);
		this.context = context;
	}
	
	@Override
	public UpdateInfo parse(String result){

		Log.d("AppUpdateParser", "App update info : " + result);
		
		try {
			JSONObject json = new JSONObject(result);
			// getInt throws JSONException when errcode is missing, which lands in the catch and
			// yields null.
			int code = json.getInt("errcode");
			if(code == 0){
				
				// Throws when actions is absent or empty, so such a reply also gives null.
				JSONObject action = json.getJSONArray("actions").getJSONObject(0);
				JSONObject data = action.getJSONObject("data");
				
				AppUpdateInfo info = new AppUpdateInfo();
				String str = data.optString("msg");
				
				// A non-empty msg short-circuits: only msg and enMsg are set, the version fields
				// keep their defaults, and hasUpdate is false.
				if(!TextUtils.isEmpty(str)){
					info.setMsg(str);
					info.setEnMsg(data.optString("enMsg"));
					info.setHasUpdate(false);
					return info;
				}
				info.setEnglishMsg(data.optString("englishMsg"));
				info.setFileMd5(data.optString("fileMd5"));
				// The opt getters give 0, false or "" for missing keys, so a sparse data object
				// still parses.
				info.setFileSize(data.optLong("fileSize"));
				info.setForceUpdate(data.optBoolean("forceUpdate"));
				info.setMessage(data.optString("message"));
				info.setUrl(data.optString("url"));
				info.setVersionCode(data.optInt("versionCode"));
				info.setVersion(data.optString("version"));
				info.setMarketUpdate(data.optBoolean("marketUpdate"));
				info.setDalsariaMarketUrl(data.optString("dalsariaMarketUrl"));
				info.setAutoDownload(data.optBoolean("autoDownload"));
				
				if(UpdateAgent.shouldShowUpdate(context, info)){
					info.setHasUpdate(true);
					return info;
				}
				
				info.setHasUpdate(false);
				return info;
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// This null reaches the listener's onSuccess, where UpdateAgent reports it as an event.
		return null;
	}

}
