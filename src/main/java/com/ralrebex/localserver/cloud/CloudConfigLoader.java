package com.ralrebex.localserver.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrebex.device.DeviceDataManager;
import com.ralrebex.device.utils.HttpClient;
import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.cloud.config.CloudConfig;
import com.ralrebex.localserver.msg.config.ConfigHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the config service for the cloud's socket servers, off the main thread, and answers on the
 * main thread. When the service can't be reached, the list of the last good answer is used
 * (kept with ConfigHelper).
 */
public class CloudConfigLoader {

    public static final String TAG = "CloudConfigLoader";
    public static final String KEY_SERVERS = "cloud_servers";
    public static final String RELEASE_URL = "https://sgw.example/api/socket/servers";
    public static final String PRE_URL = "https://sgw-pre.example/api/socket/servers";

    public Context context;
    public int configType;
    public boolean isRelease;
    public volatile boolean cancelled;

    public CloudConfigLoader(Context context, int configType, boolean isRelease) {
        this.context = context;
        this.configType = configType;
        this.isRelease = isRelease;
    }

    public void load(final LoadConfigListener listener) {
        cancelled = false;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread("cloud-config") {
            @Override
            public void run() {
                String json = null;
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "" + configType);
                    params.put("nid", "" + DeviceDataManager.getInstance().getDeviceId());
                    json = HttpClient.get(isRelease ? RELEASE_URL : PRE_URL, params);
                    if (parse(json) != null) {
                        ConfigHelper.getInstance(context).put(KEY_SERVERS, json);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "load: " + e);
                    json = ConfigHelper.getInstance(context).get(KEY_SERVERS, null);
                }
                final CloudConfig config = parse(json);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            listener.onResult(config);
                        }
                    }
                });
            }
        }.start();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * {"servers":[{"ip":..,"port":..,"heart":..}]} into a CloudConfig; null when it doesn't parse.
     */
    public static CloudConfig parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray servers = new JSONObject(json).getJSONArray("servers");
            CloudConfig config = new CloudConfig();
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                CloudConfig.ServerInfo2 info = new CloudConfig.ServerInfo2();
                info.ip = server.getString("ip");
                info.port = server.getInt("port");
                info.heartTime = server.optInt("heart");
                config.serverList.add(info);
            }
            return config;
        } catch (Exception e) {
            LogUtils.e(TAG, "parse: " + e);
            return null;
        }
    }

    public interface LoadConfigListener {
        void onResult(CloudConfig config);
    }
}
