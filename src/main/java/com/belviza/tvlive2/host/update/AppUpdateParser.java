/*
 * Turns the update server's JSON reply into an AppUpdateInfo. A zero errcode leads to the data
 * object of the first entry in actions. A non-empty msg there yields a notice whose shouldUpdate
 * is false. Otherwise the version fields are filled in and UpdateAgent.needUpdate decides
 * shouldUpdate. A nonzero errcode or any JSON error gives null.
 */
package com.belviza.tvlive2.host.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.UpdateInfo;
import app.core.UpdateInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App更新的信息解析器
 */
public class AppUpdateParser extends UpdateInfoParser {

    /**
     * Kept so that parse can hand it to UpdateAgent.needUpdate, which reads saved preferences.
     */
    private Context context;

    public AppUpdateParser(Context context) {

        super(context);

        this.context = context;
    }

    @Override
    public UpdateInfo parse(String mark) {

        Log.d("AppUpdateParser", "App update info : " + mark);

        try {

            JSONObject json = new JSONObject(mark);
            int errcode = json.getInt("errcode");

            if (errcode == 0) {

                // Only the first action is read; a missing actions array, an empty array or a
                // missing data object throws and ends in null.
                json = json.getJSONArray ("actions").getJSONObject(0).getJSONObject("data");

                AppUpdateInfo updateInfo = new AppUpdateInfo();
                String msg = json.optString("msg");

                // A message reply returns early with every version field left unset, so callers
                // must not expect a url or version here.
                if (!TextUtils.isEmpty(msg)) {

                    updateInfo.setMsg(msg);
                    updateInfo.setEnMsg(json.optString("enMsg"));
                    updateInfo.setShouldUpdate(false);

                    return updateInfo;
                }

                updateInfo.setEnglishMessage(json.optString("englishMsg"));
                updateInfo.setFileMd5(json.optString ("fileMd5"));
                updateInfo.setFileSize(json.optLong ("fileSize"));
                updateInfo.setForceUpdate(json.optBoolean("forceUpdate"));
                updateInfo.setMessage(json.optString ("message"));
                updateInfo.setUrl(json.optString ("url"));
                updateInfo.setVersionCode(json.optInt("versionCode"));
                updateInfo.setVersionName(json.optString("version"));

                // needUpdate takes AppUpdateInfo, which is why the concrete type is built rather
                // than the base UpdateInfo.
                if (UpdateAgent.needUpdate(context, updateInfo)) {

                    updateInfo.setShouldUpdate(true);

                    return updateInfo;
                }

                updateInfo.setShouldUpdate(false);

                return updateInfo;
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return null;
    }

}
