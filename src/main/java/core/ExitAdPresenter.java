package core;

import android.app.Activity;

import org.json.JSONObject;

import common.HttpHelper;
import common.ServerConfig;

/**
 * The ad of the exit dialog, checked again while the screen runs: the latest ad config is kept for
 * the dialog.
 */
public class ExitAdPresenter {
    private static final ExitAdPresenter instance = new ExitAdPresenter();
    public JSONObject exitAd;

    public static ExitAdPresenter getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        HttpHelper.getJson(ServerConfig.getInstance().host() + "/api/v13/ad/config?position=exit",
                json -> exitAd = json.optJSONObject("data"));
    }
}
