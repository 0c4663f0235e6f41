/*
 * Keeps the floating ads from the corner list of a type-1 ad result, sorted into lists by channel
 * delivery type and timer flag. FloatAdManager3 and FloatAdManager4 handle showing the ads and
 * their timers. A null or empty result goes to clearState, which drops the lists and stops both
 * managers' pending messages and timers. matchesChannel decides whether an ad applies to a channel
 * from its tag list and its channel-id list.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.FloatAdEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FloatAdManager2 {
    public List<FloatAdEntity> floatAds;
    public List<FloatAdEntity> type1Ads, type1TimerAds;
    public List<FloatAdEntity> type2Ads, type2TimerAds;
    public List<FloatAdEntity> pendingAds;
    public static FloatAdManager2 instance;
    public Context context;

    public FloatAdManager2(Context ctx) {
        context = ctx;
    }

    /**
     * Lazy singleton. The context from the first call is kept, and contexts passed to later calls
     * are ignored.
     */
    public static FloatAdManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatAdManager2.class) {
                if (instance == null) {
                    instance = new FloatAdManager2(context);
                }
            }
        }
        return instance;
    }

    public void refresh() {
        FloatAdManager3.getInstance().hideCurrentAd();
        FloatAdManager4.getInstance().stopTimer();
    }

    /**
     * Tags are checked first. An ad with no channel tag is matched by its channel list alone.
     */
    public boolean matchesChannel(FloatAdEntity ad, ChannelGroupOuterClass.Channel channel) {
        if (ad == null || channel == null) {
            return false;
        }
        boolean tagMatch = true;
        // The tag check runs only when the ad has a tag string. For example, ad tags "news,sport"
        // against a channel tag of "sport" with delivery type 1 match and return true. With
        // delivery type 2 the result is inverted to false, and the check falls through to the
        // channel list.
        if (!TextUtils.isEmpty(ad.getChannelTag())) {
            tagMatch = false;
            // A string made only of commas splits to an empty array, which takes the else branch
            // and counts as a match.
            String[] adTags = ad.getChannelTag().split(",");
            if (adTags != null && adTags.length > 0) {
                String[] channelTags = null;
                if (!TextUtils.isEmpty(channel.getTagCode())) {
                    channelTags = channel.getTagCode().split(",");
                }
                if (channelTags != null && channelTags.length > 0) {
                    for (String tag : channelTags) {
                        if (!TextUtils.isEmpty(tag)) {
                            for (String adTag : adTags) {
                                // There is no break, so every tag pair is compared. One equal pair
                                // is enough to set the match.
                                if (tag.equals(adTag)) {
                                    tagMatch = true;
                                }
                            }
                        }
                    }
                }
                // 投放类型不为1时结果取反
                if (ad.getChannelDeliveryType() != 1) {
                    tagMatch = !tagMatch;
                }
            } else {
                tagMatch = true;
            }
        }
        // A tag match is enough. A failed or absent tag check falls through to the explicit
        // channel-id list.
        if (tagMatch && !TextUtils.isEmpty(ad.getChannelTag())) {
            return true;
        }
        boolean channelMatch = true;
        // An empty channels string leaves channelMatch true. For example, channels "12,34" with
        // channel id "34" match under delivery type 1 and fail under any other type, because the
        // result is inverted.
        if (!TextUtils.isEmpty(ad.getChannels())) {
            channelMatch = false;
            String[] adChannels = ad.getChannels().split(",");
            if (adChannels != null && adChannels.length > 0) {
                String id = channel.getId();
                for (String str : adChannels) {
                    if (!TextUtils.isEmpty(str) && id.equals(str)) {
                        channelMatch = true;
                    }
                }
                if (ad.getChannelDeliveryType() != 1) {
                    channelMatch = !channelMatch;
                }
            } else {
                channelMatch = true;
            }
        }
        if (channelMatch) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The layout argument is ignored. Both companion managers are reset.
     */
    public void detachLayout(RelativeLayout layout) {
        FloatAdManager3.getInstance().resetState();
        FloatAdManager4.getInstance().reset();
    }

    public AdCallbackRegistry.AdListener adCallback = new AdCallbackRegistry.AdListener() {
        @Override
        public void onAdResult(int type, Ad ad) {
            FloatAdManager2 _this = FloatAdManager2.this;
            if (ad == null) {
                // A null ad clears all state only for result type 1. Null results of other types
                // are ignored.
                if (type == 1) {
                    clearState(_this);
                }
                return;
            }
            switch (type) {
                case 1:
                    List<FloatAdEntity> floatAds = ad.getCorner();
                    if (floatAds == null || floatAds.isEmpty()) {
                        clearState(_this);
                        return;
                    }
                    // Each list is reused when present and cleared first, so every type-1 result
                    // replaces the previous sort.
                    if (_this.type1Ads == null) {
                        _this.type1Ads = new ArrayList<FloatAdEntity>();
                    } else {
                        _this.type1Ads.clear();
                    }
                    if (_this.type1TimerAds == null) {
                        _this.type1TimerAds = new ArrayList<FloatAdEntity>();
                    } else {
                        _this.type1TimerAds.clear();
                    }
                    if (_this.type2Ads == null) {
                        _this.type2Ads = new ArrayList<FloatAdEntity>();
                    } else {
                        _this.type2Ads.clear();
                    }
                    if (_this.type2TimerAds == null) {
                        _this.type2TimerAds = new ArrayList<FloatAdEntity>();
                    } else {
                        _this.type2TimerAds.clear();
                    }
                    // Only ads whose type is in this fixed set are kept. Entries without a picture
                    // URL, and entries failing the device mask check, are also skipped.
                    final Set<Integer> mySet = new HashSet<>(Arrays.asList(
                            2, 1, 3, 5,
                            4, 6, 7, 10,
                            9, 11, 23));
                    for (final FloatAdEntity ad1 : floatAds) {
                        if (ad1 == null || TextUtils.isEmpty(ad1.getPicUrl()) || !mySet.contains(ad1.getType())) {
                            continue;
                        }
                        if (!AdConstants.isDeviceMatched(_this.context, ad1.getDeviceMask(), true)) {
                            continue;
                        }
                        // The download branch runs only for a drainage ad with auto-download set
                        // whose jump package is not installed. It starts a download when the file
                        // is not already present and a target file is available, using the jump
                        // name for both name arguments and no callback.
                        if (!(!ad1.isDrainage() || !ad1.isAutoDownload() || AppUtils.isInstalled(_this.context, Utils.getJumpPackage(ad1.getJump())))) {
                            if (!DrainageDownloader.getInstance().isDownloaded(ad1)) {
                                String trackUrl = Utils.getJumpUrl(ad1.getJump());
                                String fileName = Utils.getJumpName(ad1.getJump());
                                long fileSize = Utils.getJumpSize(ad1.getJump());
                                File toFile = DrainageDownloader.getInstance().getDownloadFile(ad1);
                                if (toFile != null) {
                                    DownloadTaskManager.getInstance(_this.context).startDownload(trackUrl, fileName, fileName, fileSize, toFile.getAbsolutePath(), null);
                                }
                            }
                        }
                        // Ads whose delivery type is neither 1 nor 2 are dropped after the
                        // download check.
                        if (ad1.getChannelDeliveryType() == 1) {
                            if (ad1.isTimerAd()) {
                                _this.type1TimerAds.add(ad1);
                            } else {
                                _this.type1Ads.add(ad1);
                            }
                        } else if (ad1.getChannelDeliveryType() == 2) {
                            if (ad1.isTimerAd()) {
                                _this.type2TimerAds.add(ad1);
                            } else {
                                _this.type2Ads.add(ad1);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Resets this manager and both companions. The lists are nulled rather than cleared, so
     * adCallback builds fresh ones on the next result.
     */
    public static void clearState(FloatAdManager2 floatAdManager2) {
        floatAdManager2.floatAds = null;
        floatAdManager2.type1Ads = null;
        floatAdManager2.type2Ads = null;
        floatAdManager2.type2TimerAds = null;
        floatAdManager2.type1TimerAds = null;
        floatAdManager2.pendingAds = null;
        FloatAdManager3 manager3 = FloatAdManager3.getInstance();
        manager3.cancelMessages();
        manager3.ads = null;
        AdTimer timer3 = manager3.timer;
        // Cancels a companion's timer only when it exists and is running.
        if (timer3 != null && timer3.isRunning()) {
            manager3.timer.cancel();
        }
        manager3.hideCurrentAd();
        FloatAdManager4 manager4 = FloatAdManager4.getInstance();
        manager4.cancelMessages();
        manager4.ads = null;
        AdTimer timer4 = manager4.timer;
        if (timer4 != null && timer4.isRunning()) {
            manager4.timer.cancel();
        }
        manager4.stopTimer();
    }
}
