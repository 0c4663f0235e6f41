/*
 * Classifies protobuf Channel messages by four kinds of field: the numeric chaType, the
 * channelFunc code, the id, and the comma-separated tagCode, which is tested through tag and
 * tagChannel. isAdvance also reads the ahead time from GlobalSwitchConfig. isImport looks the
 * channel up in OfflineProgramManager's channelSchedules and asks CustomChannelManager about
 * channel names. Every boolean check on a channel except isImport returns false for a null
 * channel.
 */
package com.ralredor.tvcore.epg.model;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import app.core.AppFlags;
import app.core.CustomChannelManager;
import app.core.OfflineProgramManager;
import app.core.StringUtils;
import app.core.StringUtils2;

public class ChannelUtils {
    /**
     * Each of these is compared with the whole channel id by isEventChannel or isLoginChannel;
     * they are not final, so reassigning one changes what its check matches.
     */
    public static String CHANNEL_ID_EVENT = "event_tag";
    public static String CHANNEL_ID_LOGIN = "login_tag";
    public static final int CHANNEL_TYPE_AD_FLOW = 21;
    /**
     * chaType codes: isDsjLive accepts 0 to 9 and isPPtv 10 to 20, while isFlow accepts the four
     * codes 1, 11, 21 and 31, so flow code 1 is also DsjLive and 11 is also PPtv.
     */
    public static final int CHANNEL_TYPE_DSJ_LIVE = 0;
    public static final int CHANNEL_TYPE_FLOW_DSJ_LIVE = 1;
    public static final int CHANNEL_TYPE_FLOW_PPTV_LUNBO = 11;
    public static final int CHANNEL_TYPE_FLOW_RECOMMEND_DSJ_LIVE = 31;
    public static final int CHANNEL_TYPE_PPTV_LUNBO = 10;
    /**
     * Values of channelFunc; isLock and isViewingHall compare with FUNCTION_LOCK and
     * FUNCTION_VIEWING_HALL, and since these are not final, a reassignment changes those checks.
     */
    public static int FUNCTION_NORMAL = 0;
    public static int FUNCTION_LOCK = 1;
    public static int FUNCTION_VIEWING_HALL = 2;
    public static int FUNCTION_DISCOVERY = 3;
    public static final int IMPORT_TYPE_HALF_YES = 2;
    public static final int IMPORT_TYPE_NO = 0;
    public static final int IMPORT_TYPE_OPEN = 4;
    public static final int IMPORT_TYPE_THIRD_PARTY = 3;
    public static final int IMPORT_TYPE_YES = 1;
    public static final String TAG_AD = "adChannel";
    public static final String TAG_LUNBO = "lb";

    public static boolean isAdChannel(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_AD);
    }

    public static boolean isAdvance(Context context, ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // Both must hold: an ahead time of zero or less from GlobalSwitchConfig turns the flag off
        // for every channel, whatever getIsAdvance says.
        return GlobalSwitchConfig.getInstance(context).getAheadTimeMillis() > 0 && channel.getIsAdvance();
    }

    public static boolean isCommonFlow(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // Only code 21 counts here; isFlow accepts 21 together with 1, 11 and 31.
        return channel.getChaType() == CHANNEL_TYPE_AD_FLOW;
    }

    public static boolean isCustomChannel(ChannelGroupOuterClass.Channel channel) {
        // A custom channel's id is "custom_" followed by its name, so name "News" needs id
        // "custom_News"; an empty id, or an id built from a different name, gives false.
        return (channel == null || StringUtils2.isEmpty(channel.getId()) || !channel.getId().equals(StringUtils.newBuilder("custom_").append(channel.getName()).toString())) ? false : true;
    }

    public static boolean isDsjLive(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // Range check 0 <= chaType < 10, so 0, 1 and 9 qualify while 10 does not.
        return channel.getChaType() >= 0 && channel.getChaType() < 10;
    }

    public static boolean isEventChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return CHANNEL_ID_EVENT.equals(channel.getId());
    }

    public static boolean isFlow(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChaType() == CHANNEL_TYPE_AD_FLOW || channel.getChaType() == CHANNEL_TYPE_FLOW_DSJ_LIVE || channel.getChaType() == CHANNEL_TYPE_FLOW_PPTV_LUNBO || channel.getChaType() == CHANNEL_TYPE_FLOW_RECOMMEND_DSJ_LIVE;
    }

    public static boolean isImport(ChannelGroupOuterClass.Channel channel) {
        // OfflineProgramManager.instance is read directly and dereferenced at once, so it must be
        // set before this runs.
        OfflineProgramManager instance = OfflineProgramManager.instance;
        String channelKey = instance.getChannelKey(channel);
        OfflineProgramManager.ChannelSchedule channelSchedule = null;
        // The lookup is skipped when the key is empty or no schedules are loaded, which leaves
        // channelSchedule null and makes the result false.
        if (!TextUtils.isEmpty(channelKey) && instance.channelSchedules != null && !instance.channelSchedules.isEmpty()) {
            channelSchedule = instance.channelSchedules.get(channelKey);
        }
        // A strict schedule is never import, even with AppFlags.forceImport, because this test
        // runs first.
        if (channelSchedule == null || channelSchedule.strict) {
            return false;
        }
        if (AppFlags.forceImport) {
            return true;
        }
        // minType 0 accepts any non-strict scheduled channel; otherwise the channel must be known
        // to CustomChannelManager, by its own name or by the first program's channel name.
        if (channelSchedule.minType == 0) {
            return true;
        }
        String name = channel.getName();
        if (CustomChannelManager.getInstance(null).isCustomChannel(name)) {
            return true;
        }
        // Fall back to the name of the first scheduled program's channel
        try {
            // If get(0) or the lookup throws, for example on an empty programs list, the exception
            // is caught and the result is false.
            return CustomChannelManager.getInstance(null).isCustomChannel(channelSchedule.programs.get(0).getChannelName());
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isImportantChannel(ChannelGroupOuterClass.Channel channel) {
        String tagCode;
        if (channel == null) {
            tagCode = "";
        } else {
            tagCode = channel.getTagCode();
        }
        if (TextUtils.isEmpty(tagCode)) {
            return false;
        }
        // Tokens are compared exactly, with case kept and no trimming, so "cctv,wstv" matches but
        // "CCTV" or " wstv" does not.
        String[] split = tagCode.split(",");
        if (split.length > 0) {
            for (String str : split) {
                if ("cctv".equals(str) || "wstv".equals(str)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isLock(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // Compares with the static FUNCTION_LOCK, which is 1 unless reassigned.
        return channel.getChannelFunc() == FUNCTION_LOCK;
    }

    public static boolean isLoginChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return CHANNEL_ID_LOGIN.equals(channel.getId());
    }

    public static boolean isLunboChannel(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_LUNBO);
    }

    public static boolean isPPtv(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // 10 to 20 inclusive; 21, the ad flow code, falls outside.
        return channel.getChaType() >= 10 && channel.getChaType() < 21;
    }

    public static boolean isRecommendFlow(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChaType() == CHANNEL_TYPE_FLOW_RECOMMEND_DSJ_LIVE;
    }

    public static boolean isViewingHall(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChannelFunc() == FUNCTION_VIEWING_HALL;
    }

    /**
     * Returns true when tag equals one comma-separated token of tags. tag must not be null.
     * Tokens are not trimmed, and "," or ",," gives no tokens, so the result is false.
     */
    public static boolean tag(String tags, String tag) {
        if (StringUtils2.isEmpty(tags)) {
            return false;
        }
        // String.split drops trailing empty tokens, so "lb,," splits to just "lb" and tag("lb,,",
        // "lb") is still true.
        String[] split = tags.split(",");
        if (split.length > 0) {
            for (String token : split) {
                if (tag.equals(token)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean tagChannel(ChannelGroupOuterClass.Channel channel, String str) {
        if (channel == null) {
            return false;
        }
        // An empty tagCode ends at tag's first check and gives false.
        return tag(channel.getTagCode(), str);
    }

    // The kinds of channel of the newer live screen (com.ralredor.newlive), told by their tag code
    // like the ad and lunbo channels above; a paid channel by its rank (3 preview, 4 programmes).
    public static final String TAG_ALBUM = "album";
    public static final String TAG_VIP_VIDEO = "vipVideo";
    public static final String TAG_SONG = "song";
    public static final String TAG_LYX = "lyx";
    public static final String TAG_SVIDEO = "svideo";
    public static final String TAG_VIDEO_FLOW = "videoFlow";
    public static final String TAG_HD = "hd";
    public static final String TAG_H5 = "h5";
    public static final String TAG_ZC = "zc";

    public static boolean isPay(ChannelGroupOuterClass.Channel channel) {
        // Only ranks 3 and 4 count as paid; any other rank, 0 included, does not.
        return channel != null && (channel.getRank() == 3 || channel.getRank() == 4);
    }

    public static boolean isAlbum(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_ALBUM);
    }

    public static boolean isVipVideo(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_VIP_VIDEO);
    }

    public static boolean isSongSation(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_SONG);
    }

    public static boolean isLyx(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_LYX);
    }

    public static boolean isSVideoFlow(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_SVIDEO);
    }

    public static boolean isVideoFlow(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_VIDEO_FLOW);
    }

    public static boolean isHdChannel(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_HD);
    }

    public static boolean isH5Channel(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_H5);
    }

    public static boolean isZcChannel(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_ZC);
    }

    /**
     * A channel with a VIP stream offers a choice of definition.
     */
    public static boolean showDefinition(ChannelGroupOuterClass.Channel channel) {
        return channel != null && channel.getHasVipStream();
    }

    public static boolean isSame(ChannelGroupOuterClass.Channel a, ChannelGroupOuterClass.Channel b) {
        // TextUtils.equals treats two null ids as equal, so two channels without ids count as the
        // same, but a null channel never does.
        return a != null && b != null && TextUtils.equals(a.getId(), b.getId());
    }

    /**
     * 2 when the channel has an HD counterpart (its channelHd), else 0.
     */
    public static int getIsWithHdGroup(ChannelGroupOuterClass.Channel channel) {
        // For example, channelHd "x" gives 2; an empty or null channelHd gives 0, since
        // TextUtils.isEmpty covers both.
        return channel != null && !TextUtils.isEmpty(channel.getChannelHd()) ? 2 : 0;
    }

    /**
     * The seconds a paid channel may be watched free. This version's channel list carries no such
     * field, so it is 0, the protobuf default of a missing field.
     */
    public static int getFreeSeconds(ChannelGroupOuterClass.Channel channel) {
        // The argument is ignored, so a null channel is accepted and every caller gets 0.
        return 0;
    }
}
