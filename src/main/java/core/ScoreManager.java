package core;

import android.content.Context;

/**
 * The viewer's points, read when the screen starts.
 */
public class ScoreManager {
    private static ScoreManager instance;
    public Context context;
    public int coins;

    public static synchronized ScoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void init() {
        common.HttpHelper.getJson(common.ServerConfig.getInstance().host() + "/api/coin/info", json -> {
            org.json.JSONObject data = json.optJSONObject("data");
            if (data != null) {
                coins = data.optInt("coin");
            }
        });
    }
}
