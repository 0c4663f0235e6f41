/*
 * Turns an update-check JSON reply into an update-info object. It reads the data object of the
 * first entry in "actions" when errcode is 0. A non-empty "msg" gives a message-only result with
 * hasUpdate false. Otherwise the update fields are copied and StringUtils2.hasNewVersion decides
 * hasUpdate. A non-zero errcode, or any JSON error such as missing keys or an empty actions array,
 * yields null.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoParser {
	
	public Context mContext;

	public UpdateInfoParser(Context context) {
		mContext = context;
	}

	public UpdateInfo parse(String json) throws UpdateException {
		try {
			JSONObject root = new JSONObject(json);
			int errcode = root.getInt("errcode");
			if (errcode == 0) {
				JSONArray actionsArray = root.getJSONArray("actions");
				// An empty actions array makes this throw JSONException, which is caught below and
				// gives null.
				JSONObject firstAction = actionsArray.getJSONObject(0);
				JSONObject data = firstAction.getJSONObject("data");
				
				AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
				//如果有msg字段,则代表版本更新的信息为msg字段中的信息，无需下载
				String msg = data.optString("msg");
				// For example {"errcode":0,"actions":[{"data":{"msg":"x"}}]} returns here with
				// only msg and enMsg set, skipping the download fields and the version check.
				if (!TextUtils.isEmpty(msg)) {
					appUpdateInfo.setMsg(msg);
					appUpdateInfo.setEnMsg(data.optString("enMsg"));
					appUpdateInfo.setHasUpdate(false); 
					return appUpdateInfo;
				}
				
				// The opt* getters fill absent keys with "", 0 or false instead of failing.
				appUpdateInfo.setEnglishMsg(data.optString("englishMsg"));
				appUpdateInfo.setFileMd5(data.optString("fileMd5"));
				appUpdateInfo.setFileSize(data.optLong("fileSize"));
				appUpdateInfo.setForceUpdate(data.optBoolean("forceUpdate"));
				appUpdateInfo.setMessage(data.optString("message"));
				appUpdateInfo.setUrl(data.optString("url"));
				appUpdateInfo.setVersionCode(data.optInt("versionCode"));
				appUpdateInfo.setVersion(data.optString("version"));
				appUpdateInfo.setMarketUpdate(data.optBoolean("marketUpdate"));
				appUpdateInfo.setDalsariaMarketUrl(data.optString("dalsariaMarketUrl"));
				appUpdateInfo.setAutoDownload(data.optBoolean("autoDownload"));
				
				// Runs after every field is set, because hasNewVersion receives the filled object.
				boolean hasUpdate = StringUtils2.hasNewVersion(mContext, appUpdateInfo);
				if(hasUpdate)
					appUpdateInfo.setHasUpdate(true);
				else
					appUpdateInfo.setHasUpdate(false);
				return appUpdateInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		// Reached for any errcode other than 0 and after a caught JSONException.
		return null;
	}


}
