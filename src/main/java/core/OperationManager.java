package core;

import android.content.Context;

import org.json.JSONObject;

import common.HttpHelper;
import common.ServerConfig;

/**
 * The operations config of the screen (events, prompts), loaded when the screen starts.
 */
public class OperationManager {
    private static OperationManager instance;
    public Context context;
    public JSONObject operations;

    public static synchronized OperationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OperationManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void load() {
        HttpHelper.getJson(ServerConfig.getInstance().host() + "/api/ad/operate", json -> operations = json.optJSONObject("data"));
    }
}
