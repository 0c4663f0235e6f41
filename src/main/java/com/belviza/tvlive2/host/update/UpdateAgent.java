/*
 * Checks for a newer app version and decides whether to offer it. checkUpdate sends a request
 * carrying device headers through UpdateClient, and the reply is parsed by AppUpdateParser, which
 * calls needUpdate. needUpdate and postponeUpdate share two preferences: the version name the user
 * put off and the time after which reminders resume. postponeUpdate writes both and needUpdate
 * reads them.
 */
package com.belviza.tvlive2.host.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.belviza.tvlive2.host.base.DeviceInfo;
import com.belviza.base.util.PrefStore;
import com.belviza.updater.UpdateClient;
import com.belviza.updater.UpdateListener;
import com.belviza.updater.UpdateRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新代理
 */
public class UpdateAgent {

    public static void checkUpdate(Context context, UpdateListener listener) {

        UpdateRequest request = new UpdateRequest.Builder(context)
                .setParser(new AppUpdateParser(context))
                .setUrl("http://api.update-service.example/api/update/new_version")
                .setHeaders(buildHeaders (context))
                .build();

        new UpdateClient(context).execute(request, listener);
    }

    /**
     * Forced updates always pass. Otherwise the server's versionCode must exceed 102, the same
     * code this build sends as appVerCode, and the url must be http or https. A non-blank version
     * name that differs from the postponed one passes at once. The same or a blank name passes
     * only once the saved reminder time is past.
     */
    public static boolean needUpdate (Context context, AppUpdateInfo info) {

        boolean needUpdate = false;

        if (info.isForceUpdate()) {

            needUpdate = true;
        } else if (info.getVersionCode() > 102
                && URLUtil.isNetworkUrl(info.getUrl())) {

            PrefStore store = new PrefStore(context);
            String savedVersionName = store.getString("next_version_name");
            savedVersionName = savedVersionName.trim();

            if (!TextUtils.isEmpty(info.getVersionName().trim())
                    && !TextUtils.equals(info.getVersionName(), savedVersionName)) {

                needUpdate = true;
            } else {

                String time = store.getStringOrDefault("remind_upgrade_time", "");
                long t = 0;

                try {

                    if (!TextUtils.isEmpty(time)) {

                        t = Long.parseLong(time);
                    }
                } catch (NumberFormatException e) {

                    Log.e ("UpdateAgent", "", e);
                }

                // With no saved time or an unparsable one, t stays 0, so this is true and the
                // postponement is ignored.
                needUpdate = System.currentTimeMillis() > t;
            }
        }

        return needUpdate;
    }

    public static void postponeUpdate(Context context, String versionName) {

        // The reminder is local midnight seven days ahead: formatting to a day string and parsing
        // it back drops the time of day. Postponing at any hour on the 1st therefore gives 00:00
        // on the 8th.
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 7);
        long time = 0;

        try {

            time = dateFormatDay.parse(dateFormatDay.format(c.getTime())).getTime();
        } catch (ParseException e) {

            Log.e("UpdateAgent", "", e);
        }

        PrefStore store = new PrefStore(context);

        // Both preferences are written only when a time was parsed, so needUpdate never sees a
        // postponed name without its reminder time.
        if (time > 0) {

            store.putString ("remind_upgrade_time", "" + time);
            store.putString ("next_version_name", versionName);
        }
    }
    
    /**
     * Identifies the build, channel, region, network addresses and hardware to the server. The
     * hard-coded appVerCode matches the 102 that needUpdate compares against.
     */
    private static Map<String, String> buildHeaders(Context context) {
        
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("generation", context.getPackageName());
        headers.put("appVerCode", "102");
        headers.put("appVerName", "2.9.2");
        headers.put("marketChannelName", DeviceInfo.getChannelName());
        headers.put("platform", "1");
        headers.put("areaCode", DeviceInfo.getAreaCode());
        headers.put("countryCode", DeviceInfo.getCountryCode());
        headers.put("ethMac", DeviceInfo.getEthMac());
        headers.put("hwMac", DeviceInfo.getMac());
        headers.put("hwDevice", Build.DEVICE);
        headers.put("hwBrand", Build.BRAND);
        headers.put("hwModel", Build.MODEL);
        headers.put("hwHardware", Build.HARDWARE);
        headers.put("hwId", Build.ID);
        headers.put("hwSerial", Build.SERIAL);
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("systemSdkVersion", "" + Build.VERSION.SDK_INT);
        headers.put("language", context.getResources ().getConfiguration().locale.toString ());

        Log.d ("UpdateAgent", "Http headers : " + headers);

        return headers;
    }
    
}
