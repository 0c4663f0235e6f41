/*
 * Chooses which exit recommendation to show and keeps per-recommendation counters in the END_AD
 * preferences. The constructor opens those preferences, reads the finish_business set, builds a
 * CollectionStore and starts an AdCacheCleaner on a new thread. pickRecommend walks recommends,
 * filters by device, login and identity state, then ranks candidates by type using isReadyToShow,
 * isChangeDayDue, picUrls and the collection entries. isReadyToShow in turn relies on
 * isJumpUnavailable and isShowable. recommends, defaultRecommend and picUrls are assigned from
 * outside, and pickRecommend returns null until recommends holds entries.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.ExitRecommend;

import java.util.List;
import java.util.Set;

public class ExitAdManager2 {

    public CollectionStore collectionStore;

    public ExitRecommend currentRecommend;

    public Context context;

    public ExitRecommend defaultRecommend;

    public List<ExitRecommend> recommends;

    public Set<String> picUrls;

    public PrefStore prefs;

    public Set<String> finishedBusiness;

    public interface Callback {

    }

    public ExitAdManager2(final Context context) {
        this.context = context;
        collectionStore = new CollectionStore(this);
        prefs = new PrefStore(context, "END_AD", 0);
        SharedPreferences preferences = prefs.preferences;
        // finishedBusiness stays null when the preferences are missing or the key is absent, and
        // isShowable treats null as no finished business.
        finishedBusiness = preferences != null ? preferences.getStringSet("finish_business", null) : null;
        // Cleaning runs on a plain background thread, concurrently with whatever the caller does
        // next.
        new Thread(new AdCacheCleaner(this)).start();

    }

    /**
     * Removes every key with the show_times_ prefix, resetting the counts that isChangeDayDue
     * compares against getChangeDay.
     */
    public final void clearShowTimes() {
        if (prefs == null) {
            return;
        }
        Set<String> keys = prefs.keys();
        if (keys == null || keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            if (!StringUtils2.isEmpty(key) && key.startsWith("show_times_")) {
                prefs.editor.remove(key).apply();
            }
        }
    }


    // 优先返回已安装应用的单品推荐，其次是第一个非默认推荐，最后才是默认推荐
    public final ExitRecommend pickRecommend() {
        if (recommends == null || recommends.size() <= 0) {
            return null;
        }
        ExitRecommend commend = null;
        ExitRecommend normalRecommend = null;
        // Set when the default recommend passes its checks at a point where it would have filled
        // normalRecommend; it is returned only if nothing else qualifies.
        boolean containDefault = false;
        for (ExitRecommend recommend : recommends) {
            if (recommend != null && recommend.isValid()) {
                if (!AdUtils.isDeviceMatched(context, recommend.getDeviceMask(), true)) {
                    continue;
                }
                if (recommend.isLoginAd() && LoginManager.instance.isLoggedIn()) {
                    continue;
                }

                if (recommend.isNewUserAd() && !DeviceInfoManager.getInstance(context).isIdentityVerified()) {
                    continue;
                }
                if (recommend.isDalsaria()) {
                    // Only the first qualifying candidate is kept, because each assignment is
                    // guarded by normalRecommend == null; the default is flagged rather than
                    // stored, so later entries can still take the slot.
                    if (StringUtils2.hasPermissions(context, StoragePermissions.PERMISSIONS) && isReadyToShow(recommend) && normalRecommend == null) {
                        if (recommend != defaultRecommend) {
                            normalRecommend = recommend;
                        } else {
                            containDefault = true;
                        }
                    }
                } else if (recommend.isCollection() && (SystemInfo.getInstance(context).isMobileAd() || isChangeDayDue(recommend))) {
                    boolean isHit = collectionStore.entries != null && !collectionStore.entries.isEmpty();
                    if (isHit && normalRecommend == null) {
                        if (recommend != defaultRecommend) {
                            normalRecommend = recommend;
                        } else {
                            containDefault = true;
                        }
                    }
                } else if (recommend.isSingle()) {
                    if (picUrls != null && picUrls.contains(recommend.getBgPicUrl()) && isReadyToShow(recommend)) {
                        if (AppUtils.isInstalled(context, recommend.getJumpApkName())) {
                            // The first installed single recommend wins outright, ahead of any
                            // storage or collection candidate, wherever they sit in the list.
                            if (commend == null) {
                                commend = recommend;
                            }
                        } else if (normalRecommend == null) {
                            if (recommend != defaultRecommend) {
                                normalRecommend = recommend;
                            } else {
                                containDefault = true;
                            }
                        }
                    }
                }
            }
        }
        if (commend != null) {
            return commend;
        }
        if (normalRecommend != null) {
            return normalRecommend;
        }
        if (containDefault) {
            return defaultRecommend;
        }
        return null;
    }


    public final String bootTimesKey(ExitRecommend recommend) {
        return "boot_times_" + (recommend == null ? "" : recommend.getJumpId());
    }

    public final String bootDateKey(ExitRecommend recommend) {
        return "boot_date_" + (recommend == null ? "" : recommend.getJumpId());
    }


    /**
     * Unlike the boot keys, which use the jump id, this key uses hashCode, so it depends on how
     * ExitRecommend defines hashCode.
     */
    public final String showTimesKey(ExitRecommend recommend) {
        return "show_times_" + (recommend == null ? "" : recommend.hashCode());
    }

    public final boolean isChangeDayDue(ExitRecommend recommend) {
        if (recommend == null || prefs == null) {
            return false;
        }
        int showTimes = prefs.getInt(showTimesKey(recommend), 0);
        // Example: 2 recorded shows with getChangeDay 3 gives true; a missing key counts as 0.
        return showTimes < recommend.getChangeDay();
    }



    public final boolean isJumpUnavailable(ExitRecommend recommend) {
        if (recommend == null) {
            return true;
        }
        boolean isMarket = AdMarketManager.instance.isAdMarket();
        // A null recommend counts as unavailable; otherwise it is unavailable only when the market
        // flag is on and the recommend has a non-empty APK URL.
        return (isMarket && !TextUtils.isEmpty(recommend.getJumpApkUrl()));
    }

    public boolean isReadyToShow(ExitRecommend recommend) {
        if (isJumpUnavailable(recommend)) {
            return false;
        }
        if (SystemInfo.getInstance(context).isMobileAd()) {
            return true;
        }
        boolean isInstalled = AppUtils.isInstalled(context, recommend.getJumpApkName());
        // Outside mobile-ad mode, ready means isShowable returned false and the app is either
        // installed or still under its change-day count.
        return !isShowable(recommend) && (isInstalled || isChangeDayDue(recommend));
    }



    /**
     * Returns false in mobile-ad mode or without prefs, and true if the jump id is in
     * finishedBusiness. Otherwise it returns false when the app is not installed. When installed,
     * it returns false only if a show-times, boot-date or boot-times key exists and the stored
     * boot count is below getNeedOpenTimes. Example: installed, boot_times 1, needOpenTimes 3
     * gives false.
     */
    public boolean isShowable(ExitRecommend recommend) {
        boolean showable = false;
        if (prefs != null && !SystemInfo.getInstance(context).isMobileAd()) {
            showable = true;
            boolean isInstalled = AppUtils.isInstalled(context, recommend.getJumpApkName());
            if (finishedBusiness == null || !finishedBusiness.contains(recommend.getJumpId())) {
                if (!isInstalled) {
                    return false;
                }
                return !(prefs != null && (prefs.contains(showTimesKey(recommend)) || prefs.contains(bootDateKey(recommend)) ||
                        prefs.contains(bootTimesKey(recommend))) && prefs.getInt(bootTimesKey(recommend), 0) < recommend.getNeedOpenTimes());
            }
        }
        return showable;
    }
}
