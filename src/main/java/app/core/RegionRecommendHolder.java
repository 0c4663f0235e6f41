package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.gw.entity.GwRecommend;

public class RegionRecommendHolder {
    public GwRecommend recommend;

    public static RegionRecommendHolder instance = new RegionRecommendHolder();

    /**
     * A recommend applies only to users with a known geo outside mainland China ("CN."), so it is
     * requested only for them.
     */
    public boolean isAvailable() {
        String geo = PluginInvoker2.getGeo();
        return !TextUtils.isEmpty(geo) && !geo.startsWith("CN.");
    }

    /**
     * Returns the recommend only for a non-empty geo that does not start with "CN."; otherwise it
     * returns null. With area type "1" it returns the recommend when the geo starts with any
     * listed area. With "-1" it returns it only when the geo starts with none. Any other type
     * gives null. Example: area "JP-KR" and geo "KR.SEOUL" match under "1" and give null under
     * "-1".
     */
    public GwRecommend getMatchingRecommend() {
        if (recommend == null) {
            return null;
        }
        // Only a set geo code that does not start with "CN." is matched against the areas
        if (!TextUtils.isEmpty(PluginInvoker2.getGeo()) && !PluginInvoker2.getGeo().startsWith("CN.")) {

            String userGeo = PluginInvoker2.getGeo();
            if (TextUtils.isEmpty(userGeo)) {
                return null;
            }
            if (TextUtils.isEmpty(recommend.getArea())) {
                return null;
            }
            // Areas are separated by "-", and empty pieces are skipped below.
            String[] areaArray = recommend.getArea().split("-");
            if (areaArray == null || areaArray.length <= 0) {
                return null;
            }
            if ("1".equals(recommend.getAreaType())) {
                for (String area : areaArray) {
                    if (!TextUtils.isEmpty(area) && PluginInvoker2.getGeo().startsWith(area)) {
                        return recommend;
                    }
                }
            } else if ("-1".equals(recommend.getAreaType())) {
                boolean bFind = false;
                for (String area : areaArray) {
                    if (!TextUtils.isEmpty(area) && userGeo.startsWith(area)) {
                        bFind = true;
                        break;
                    }
                }
                if (!bFind) {
                    return recommend;
                }
            }
        }
        return null;
    }
}
