package app.core;

import com.ralredor.tvcore.ad.operate.entity.AdOperateDataEntity;

/**
 * The last operate config (free-days popup, promotion) the product page asked for.
 */
public class AdConfigHolder {
    public static final AdConfigHolder instance = new AdConfigHolder();

    public AdOperateDataEntity operateData;

    /**
     * Run once the config request is over, answered or not.
     */
    public interface Callback {
        void run();
    }
}
