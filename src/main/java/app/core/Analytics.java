/*
 * Builds property objects for analytics events and hands each one to TeaTracker.track under a
 * fixed event name, reading login, ad-right, cash, coin and channel state from shared singletons.
 * The methods handle errors in two ways. Methods that catch JSONException around the puts still
 * send the event, with whatever fields were added before the failure. Methods that wrap the whole
 * body in a Throwable catch skip the event entirely if any step throws. buildChannelInfo returns
 * the current channel's fields for callers to attach elsewhere, and getFreeAdTime supplies the
 * free_ad_time value used by trackStartAttribute.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

    public static boolean reported = false;
    public static String pendingSource = "";

    public static void trackShowChannelMenu(String from) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("from", from);
        } catch (JSONException e) {

        }
        TeaTracker.track("show_channel_menu", extra);
    }

    public static void trackEnterTvPhoto(Context context, int videoType, String videoTitle, String enterPath,String videoNum) {
        JSONObject extra = new JSONObject();
        try {
            // videoType 1 maps to the first label and every other value to the second; a null
            // title is sent as an empty string.
            extra.put("videoType", videoType == 1 ? "宣传片" : "电视相册");
            extra.put("videoTitle", videoTitle == null ? "" : videoTitle);
            extra.put("loginStatus", LoginManager.instance.isLoggedIn() ? "是" : "否");
            extra.put("vipStatus", DeviceInfoManager.getPreAdEquity(context) ? "是" : "否");
            extra.put("enterPath", enterPath);
            String albumType = "影集";
            // The album type defaults to the first label and switches to the second only when the
            // global switch config reports ready. The count field follows that choice, so an event
            // carries either videoNum from the caller or photoNum from
            // DiscoveryChannels.totalCount, never both.
            if(GlobalSwitchConfig.getInstance(context).ready){
                albumType = "图集";
            }
            extra.put("albumType",albumType);
            if("影集".equals(albumType)){
                extra.put("videoNum", videoNum);
            }else{
                extra.put("photoNum", DiscoveryChannels.instance.totalCount);
            }
        } catch (JSONException e) {

        }
        TeaTracker.track("enter_tv_photo_v2", extra);
    }

    public static void trackDeviceInfoResult(String old, String newStr, String status) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("old_device_id", old);
            extra.put("new_device_id", newStr);
            extra.put("status", status);
        } catch (JSONException e) {

        }
        TeaTracker.track("device_info_result", extra);
    }

    public static void trackStartAttribute(Context context) {
        // trackEnd is true when logged out, or when logged in and cash info has arrived. A
        // signed-in user's event therefore waits for cash details, while a guest's does not.
        boolean trackEnd = ((LoginManager.instance.isLoggedIn() && CashInfoManager.INSTANCE.cashInfo != null) || !LoginManager.instance.isLoggedIn());
        // Nothing is sent until both the cash and coin managers report loaded. A call made earlier
        // is dropped, not queued, so only a call made after loading produces the event.
        if (CashInfoManager.INSTANCE.loaded && trackEnd && CoinManager.INSTANCE.loaded) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("logon_status", LoginManager.instance.isLoggedIn() ? "是" : "否");
                extra.put("free_ad_user", DeviceInfoManager.getPreAdEquity(context) ? "是" : "否");
                extra.put("free_ad_time", getFreeAdTime(context));
                // Missing values are sent as -1: free_shopping_time when logged out, and
                // cash_extent and coinhold_extent when their info objects are null.
                extra.put("free_shopping_time", LoginManager.instance.isLoggedIn() ? LoginManager.instance.getEquityTime() : -1);
                extra.put("exclusive_time", LoginManager.instance.getExclusiveEquityTime());
                extra.put("cash_extent", CashInfoManager.INSTANCE.cashInfo == null ? -1 : CashInfoManager.INSTANCE.cashInfo.getAmount());
                extra.put("coinhold_extent", CoinManager.INSTANCE.coinInfo == null ? -1 : CoinManager.INSTANCE.coinInfo.getCoin());
            } catch (JSONException e) {

            }
            TeaTracker.track("startattribute_consumption", extra);
        }
    }

    public static void trackApkLaunch(String apkName, String from) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("apkName", apkName);
            extra.put("from", from);
        } catch (JSONException e) {
        }
        TeaTracker.track("apk_launch", extra);
    }

    public static void trackCarouselShow(FlowMaterial flowMaterial, ChannelGroupOuterClass.ChannelGroup channelGroup, ChannelGroupOuterClass.Channel channel) {
        JSONObject extra = new JSONObject();
        // Channel and material fields default to "no", and material extras that are missing or
        // empty also become "no". Only group_name uses an empty string for a missing value.
        String id = "no";
        String name = "no";
        String cha_id = "no";
        String cha_name = "no";
        if (channel != null) {
            id = channel.getId();
            name = channel.getName();
        }
        if (flowMaterial != null && flowMaterial.getExtra() != null) {
            cha_name = !TextUtils.isEmpty(flowMaterial.getExtra().get("channelName")) ? flowMaterial.getExtra().get("channelName") : "no";
            cha_id = !TextUtils.isEmpty(flowMaterial.getExtra().get("chaId")) ? flowMaterial.getExtra().get("chaId") : "no";
        }
        try {
            extra.put("id", id);
            extra.put("name", name);
            extra.put("cha_id", cha_id);
            extra.put("cha_name", cha_name);
            extra.put("group_name", channelGroup == null ? "" : channelGroup.getName());
            extra.put("group_pos", LiveChannelManager.instance.indexOfChannel(channelGroup, channel, null));
        } catch (JSONException e) {

        }
        TeaTracker.track("carousel_show", extra);
    }

    public static void trackExclusiveUnlock(String channelName, String channelId, String channelGroupName, String channelGroupId, String type) {
        try {
            JSONObject exclusiveObject = new JSONObject();
            exclusiveObject.put("channelName", channelName);
            exclusiveObject.put("channelId", channelId);
            exclusiveObject.put("channelGroupName", channelGroupName);
            exclusiveObject.put("channelGroupId", channelGroupId);
            exclusiveObject.put("type", type);
            TeaTracker.track("exclusive_unlock", exclusiveObject);
        } catch (Throwable e) {

        }
    }

    public static void trackVipPay(String status, String from) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("status", status);
            extra.put("source", from);
            TeaTracker.track("vip_pay", extra);
        } catch (Throwable e) {

        }
    }

    public static void trackLoginShow(String from) {
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("location", from);
            TeaTracker.track("login_show", loginObject);
        } catch (Throwable e) {

        }
    }

    public static void trackAdFlow(String status, String failMsg) {
        try {
            JSONObject statusObject = new JSONObject();
            statusObject.put("status", status);
            statusObject.put("fail_reason", failMsg);
            TeaTracker.track("ad_flow_new", statusObject);
        } catch (Throwable throwable) {

        }
    }

    public static void trackHelp(String name, String status) {
        try {
            JSONObject statusObject = new JSONObject();
            statusObject.put("name", name);
            statusObject.put("status", status);
            TeaTracker.track("help", statusObject);
        } catch (Throwable e) {

        }
    }

    public static void trackAdFlowShowAttr(String name, String type, String mode, String pos, String adJumpType, String adJumpLocation) {
        try {
            JSONObject statusObject = new JSONObject();
            statusObject.put("name", name);
            statusObject.put("type", type);
            statusObject.put("mode", mode);
            statusObject.put("pos", pos);
            statusObject.put("adJumpType", adJumpType);
            statusObject.put("adJumpLocation", adJumpLocation);
            TeaTracker.track("ad_flow_show_attr_new", statusObject);
        } catch (Throwable e) {

        }
    }

    public static void trackAdFlowShow(String name, String type, String mode, String pos, String adShowTime) {
        try {
            JSONObject statusObject = new JSONObject();
            statusObject.put("name", name);
            statusObject.put("type", type);
            statusObject.put("mode", mode);
            statusObject.put("pos", pos);
            statusObject.put("adShowTime", adShowTime);
            TeaTracker.track("ad_flow_show_new", statusObject);
        } catch (Throwable e) {

        }
    }

    public static void trackAlbumChange(String changeType, String albumType){
        try {
            JSONObject statusObject = new JSONObject();
            statusObject.put("changeType", changeType);
            statusObject.put("albumType", albumType);
            TeaTracker.track("album_change_video", statusObject);
        } catch (Throwable e) {

        }
    }

    public static void trackUserDefinedChannels(Context context, List<ChannelItem2> channels) {
        JSONObject userDefinedObject = new JSONObject();
        // uuid and uid are put once, before the loop; a null user id is sent as an empty string.
        try {

            userDefinedObject.put("uuid", IdProvider.getInstance(context).getRiskUuid());
            userDefinedObject.put("uid", LoginManager.instance.getUserId() != null ? LoginManager.instance.getUserId() : "");
        } catch (JSONException e) {

        }
        // One user_define_cha event is sent per non-null channel, and null entries are skipped.
        // The same object is reused with chaUrl and chaName overwritten each time, so uuid and uid
        // repeat in every event.
        for (ChannelItem2 channelInfo : channels) {
            if (channelInfo == null) {
                continue;
            }
            try {
                userDefinedObject.put("chaUrl", channelInfo.getUrl());
                userDefinedObject.put("chaName", channelInfo.name);
                TeaTracker.track("user_define_cha", userDefinedObject);
            } catch (JSONException e) {

            }
        }
    }

    public static JSONObject buildChannelInfo() {
        JSONObject channelInfo = null;
        try {
            // An object with no fields is returned when no channel is current. Group name and id
            // are added only when LiveChannelManager finds the channel's group. If a put throws,
            // the partly filled object is still returned.
            channelInfo = new JSONObject();
            ChannelGroupOuterClass.Channel currentChannel = BaseLiveController.currentChannel;
            if (currentChannel != null) {
                channelInfo.put("channelName", currentChannel.getName());
                channelInfo.put("channelId", currentChannel.getId());
                ChannelGroupOuterClass.ChannelGroup channelGroup = LiveChannelManager.instance.getGroupOfChannel(currentChannel);
                if (channelGroup != null) {
                    channelInfo.put("channelGroupName", channelGroup.getName());
                    channelInfo.put("channelGroupId", channelGroup.getId());
                }
            }
        } catch (Throwable e) {

        }
        return channelInfo;
    }

    /**
     * The later end of the ad-free rights, the device's or the signed-in user's; -1 when neither
     * is stored.
     */
    static long getFreeAdTime(Context context) {
        long device = -1;
        DeviceInfoManager manager = DeviceInfoManager.getInstance(context);
        // Either the manager or its prefs can be null; the device value then stays -1 and the
        // signed-in value decides. Example: no device entry and an account time of 5000 gives
        // max(-1, 5000) = 5000.
        if (manager != null && manager.prefs != null) {
            device = manager.prefs.preferences.getLong("device_ad_equity", -1);
        }
        return Math.max(device, LoginManager.instance.getAdEquityTime());
    }
}
