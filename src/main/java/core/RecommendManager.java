package core;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvcore.gw.entity.GwRecommend;

import common.HttpHelper;
import common.ServerConfig;
import common.ToastUtil;

/**
 * The app recommended on the screen (the gateway's recommendation document).
 */
public class RecommendManager {
    private static final RecommendManager instance = new RecommendManager();
    public GwRecommend recommend;

    public static RecommendManager getInstance() {
        return instance;
    }

    public GwRecommend getRecommend() {
        return recommend;
    }

    public void requestRecommend(Context context) {
        HttpHelper.getJson(ServerConfig.getInstance().host() + "/api/gw/recommend", json -> {
            if (json.optJSONObject("data") != null) {
                recommend = JSON.parseObject(json.optJSONObject("data").toString(), GwRecommend.class);
            }
        });
    }

    public void show(Activity activity, GwRecommend recommend) {
        if (recommend != null) {
            ToastUtil.show(activity, recommend.channelName);
        }
    }
}
