package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralredor.tvcore.area.ProRegionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces a user can pick for the local channels (regions, in setting order, and their
 * names), and the one in use: the one picked in the settings (PROVINCES_CODE), else the one the
 * location gave.
 */
public class RegionManager {
    public static RegionManager instance;

    public static final String[][] PROVINCES = {
            {"110000", "北京"}, {"120000", "天津"}, {"130000", "河北"}, {"140000", "山西"}, {"150000", "内蒙古"},
            {"210000", "辽宁"}, {"220000", "吉林"}, {"230000", "黑龙江"}, {"310000", "上海"}, {"320000", "江苏"},
            {"330000", "浙江"}, {"340000", "安徽"}, {"350000", "福建"}, {"360000", "江西"}, {"370000", "山东"},
            {"410000", "河南"}, {"420000", "湖北"}, {"430000", "湖南"}, {"440000", "广东"}, {"450000", "广西"},
            {"460000", "海南"}, {"500000", "重庆"}, {"510000", "四川"}, {"520000", "贵州"}, {"530000", "云南"},
            {"540000", "西藏"}, {"610000", "陕西"}, {"620000", "甘肃"}, {"630000", "青海"}, {"640000", "宁夏"},
            {"650000", "新疆"}, {"710000", "台湾"}, {"810000", "香港"}, {"820000", "澳门"}};

    public List<ProRegionEntity> regions = new ArrayList<>();
    public List<ProRegionEntity> regionEntities = regions;
    public String[] regionNames;
    /**
     * The province the location gave; empty while unknown.
     */
    public String locatedCode = "";

    public static RegionManager getInstance() {
        if (instance == null) {
            synchronized (RegionManager.class) {
                if (instance == null) {
                    instance = new RegionManager();
                }
            }
        }
        return instance;
    }

    public synchronized void load() {
        if (!regions.isEmpty()) {
            return;
        }
        String[] names = new String[PROVINCES.length];
        for (int i = 0; i < PROVINCES.length; i++) {
            ProRegionEntity entity = new ProRegionEntity();
            entity.code = PROVINCES[i][0];
            entity.name = PROVINCES[i][1];
            entity.num = i;
            regions.add(entity);
            names[i] = entity.name;
        }
        regionNames = names;
    }

    /**
     * Called when the location changed (IP_INFO_SYNCED): the list is there, the province in use is
     * read again when asked.
     */
    public void refresh() {
        load();
    }

    public String getRegionCode() {
        PrefStore prefs = AppConfigManager.instance.configPrefs;
        SharedPreferences preferences = prefs == null ? null : prefs.preferences;
        String code = preferences == null ? "" : preferences.getString("PROVINCES_CODE", "");
        return TextUtils.isEmpty(code) ? locatedCode : code;
    }

    public String currentCode() {
        return getRegionCode();
    }

    public ProRegionEntity getRegion(String code) {
        load();
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (ProRegionEntity entity : regions) {
            if (code.equals(entity.code)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * The province of an area code (its first two digits), e.g. "440100" gives 广东.
     */
    public ProRegionEntity findRegion(String area) {
        if (TextUtils.isEmpty(area) || area.length() < 2) {
            return null;
        }
        return getRegion(area.substring(0, 2) + "0000");
    }
}
