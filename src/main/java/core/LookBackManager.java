package core;

import android.content.Context;

import com.ralredor.tvcore.entity.LookBackConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The look-back (replay) config per type: what its entries open. Types the config does not name
 * have none.
 */
public class LookBackManager {
    private static LookBackManager instance;
    public final Map<Integer, LookBackConfig.DataBean> configs = new HashMap<>();

    public static synchronized LookBackManager getInstance(Context context) {
        if (instance == null) {
            instance = new LookBackManager();
        }
        return instance;
    }

    public void setConfig(LookBackConfig config) {
        configs.clear();
        if (config != null && config.getData() != null) {
            for (LookBackConfig.DataBean bean : config.getData()) {
                configs.put(bean.getType(), bean);
            }
        }
    }

    public LookBackConfig.DataBean getConfig(int type) {
        return configs.get(type);
    }
}
