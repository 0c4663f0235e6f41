/*
 * Collects timing and outcome data for one ad-check pass, covering a third-party ad and a dsj ad,
 * and sends it as a single TeaTracker event. Callers stamp uptime-clock times through the mark and
 * set methods as requesting, receiving and showing happen, and report then builds the JSON either
 * on the calling thread or on a background task. Building the report resets all state except
 * trackKey, so each report closes one pass and the next pass starts from -1 times and "no"
 * reasons.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;

import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.List;

import org.json.JSONObject;

public class AdReport {
    /**
     * Event name passed to TeaTracker; when it is empty, report returns without building, so the
     * collected fields are not reset either.
     */
    public String trackKey;
    public AdInfo thirdPartyAd = null; // 第三方广告内容
    public String thirdPartyFailReason = "no";
    public boolean thirdPartySkipped = false;
    public boolean thirdPartyClicked = false;
    /**
     * Times in the thirdParty and dsj groups are SystemClock.uptimeMillis values; -1 means not yet
     * stamped, and buildReport tests them with > 0 to decide which sections have data.
     */
    public long thirdPartyRequestTime = -1;
    public long thirdPartyReceiveTime = -1;
    public long thirdPartyShowTime = -1;


    public AdInfo dsjAd = null; // 自有广告内容
    public String dsjFailReason = "no";
    public long dsjRequestTime = -1;
    public long dsjReceiveTime = -1;
    public long dsjShowTime = -1;
    public boolean dsjClicked = false;
    public boolean dsjSkipped = false;

    /**
     * 广告展示情况
     */
    public String showFailReason = "no";
    /**
     * 开始校验广告时的时间戳
     */
    public long checkStartTime = -1;

    public AdReport(String trackKey) {
        this.trackKey = trackKey;
    }

    /**
     * Starting point for ad_check_time, which buildReport measures up to the moment it runs.
     */
    public void markCheckStart() {
        this.checkStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Restores the third-party fields to their initial values; buildReport calls this after each
     * report so old times do not carry into the next pass.
     */
    public final void resetThirdPartyState() {
        thirdPartyAd = null;
        thirdPartyFailReason = "no";
        thirdPartySkipped = false;
        thirdPartyClicked = false;
        thirdPartyRequestTime = -1;
        thirdPartyReceiveTime = -1;
        thirdPartyShowTime = -1;
    }

    public final void resetDsjState() {
        dsjAd = null;
        dsjFailReason = "no";
        dsjRequestTime = -1;
        dsjReceiveTime = -1;
        dsjShowTime = -1;
        dsjClicked = false;
        dsjSkipped = false;
    }

    /**
     * Also stamps dsjShowTime with the click time, so ad_get_dsj_show_time is then measured up to
     * the click.
     */
    public void markDsjClicked() {
        this.dsjShowTime = SystemClock.uptimeMillis();
        this.dsjClicked = true;
    }

    public void markDsjShowTime() {
        this.dsjShowTime = SystemClock.uptimeMillis();
    }

    public void markDsjReceived() {
        this.dsjReceiveTime = SystemClock.uptimeMillis();
    }

    /**
     * Starts a new dsj attempt: earlier dsj state is cleared first, then the request time is
     * stamped, so dsjRequestTime > 0 marks that a dsj request was made.
     */
    public void setDsjAd(AdInfo ad) {
        resetDsjState();
        this.dsjAd = ad;
        this.dsjRequestTime = SystemClock.uptimeMillis();
    }

    /**
     * Stamps dsjShowTime as the failure moment; when no receive time is set, buildReport uses it
     * as the end of ad_get_dsj_request_time.
     */
    public void setDsjFailReason(String reason) {
        this.dsjFailReason = reason;
        this.dsjShowTime = SystemClock.uptimeMillis();
    }

    /**
     * With sync false, buildReport runs on a SafeAsyncTask2 background task and report returns at
     * once; the fields are then read and reset on that task.
     */
    public void report( Context context, boolean sync) {
       if (StringUtils2.isEmpty(trackKey)) {
           return;
       }
        if (sync) {
            buildReport(context);
        } else {
            new SafeAsyncTask2() {

                @Override
                public Object doInBackgroundSafely() {
                    buildReport(context);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Fills one flat JSON object with a fixed key set per section; a section with no request time
     * gets placeholder "no" strings and -1 numbers. Any exception while filling is swallowed, so a
     * partly filled object is still sent.
     */
    public final void buildReport( Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("is_free_ad", DeviceInfoManager.getPreAdEquity(context));
            // With a request time, durations split at the receive time: request 1000, receive
            // 1300, show 1800 gives request_time 300 and show_time 500. With no receive time,
            // request_time spans request to show (or failure) and show_time is -1.
            if (thirdPartyRequestTime > 0) {
                json.put("ad_channel", thirdPartyAd.adSdk());
                json.put("ad_get_3rd_status", thirdPartyReceiveTime > 0 ? "成功" : " 失败");
                json.put("ad_get_3rd_fail_reason", thirdPartyFailReason);
                if (thirdPartyReceiveTime > 0) {
                    json.put("ad_get_3rd_request_time", thirdPartyReceiveTime - thirdPartyRequestTime);
                    json.put("ad_get_3rd_show_time", thirdPartyShowTime - thirdPartyReceiveTime);
                } else {
                    json.put("ad_get_3rd_request_time", thirdPartyShowTime - thirdPartyRequestTime);
                    json.put("ad_get_3rd_show_time", -1);
                }
                json.put("ad_3rd_skip", thirdPartySkipped ? "是" : "否");
                json.put("ad_3rd_click", thirdPartyClicked ? "是" : "否");
            } else {
                json.put("ad_channel", "no");
                json.put("ad_get_3rd_status", "no");
                json.put("ad_get_3rd_fail_reason", "no");
                json.put("ad_get_3rd_request_time", -1);
                json.put("ad_get_3rd_show_time", -1);
                json.put("ad_3rd_skip", "no");
                json.put("ad_3rd_click",  "no");
            }
            if (dsjRequestTime > 0) {
                json.put("ad_get_dsj_status", dsjReceiveTime > 0 ? "成功" : " 失败");
                json.put("ad_get_dsj_fail_reason", dsjFailReason);
                if (dsjReceiveTime > 0) {
                    json.put("ad_get_dsj_request_time", dsjReceiveTime - dsjRequestTime);
                    json.put("ad_get_dsj_show_time", dsjShowTime - dsjReceiveTime);
                } else {
                    json.put("ad_get_dsj_request_time", dsjShowTime - dsjRequestTime);
                    json.put("ad_get_dsj_show_time", -1);
                }
                json.put("ad_dsj_skip", dsjSkipped ? "是" : "否");
                json.put("ad_dsj_click", dsjClicked ? "是" : "否");
                // A dsj request can be recorded with a null ad; content, type and jump fields then
                // fall back to "no".
                if (dsjAd == null) {
                    json.put("ad_get_dsj_content",  "no");
                    json.put("ad_dsj_type",  "no");
                    json.put("ad_dsj_jump_type",  "no");
                    json.put("ad_dsj_jump_location",  "no");

                } else {
                    json.put("ad_get_dsj_content",  dsjAd.adName());
                    json.put("ad_dsj_type",  dsjAd.adType());
                    if(dsjAd.adJump() == null) {
                        json.put("ad_dsj_jump_type",  "no");
                        json.put("ad_dsj_jump_location",  "no");

                    } else {
                        String jumpType = "no";
                        String jumpLocation = "no";

                        // Jump types other than menu, apk and channel report "no" for both the type
                        // and the location.
                        switch (dsjAd.adJump().getType()) {
                            case AdJump.MENU_JUMP:
                                jumpType = "界面";

                                // The menu id's first '-'-separated part picks a fixed location
                                // label for digits 0 to 7, e.g. "2-15" gives ids[0] "2" and the
                                // third label; any other prefix or an empty id leaves the location
                                // "no".
                                String mid = UserDefinedUtils. getMenuId(dsjAd.adJump());
                                if (!StringUtils2.isEmpty(mid)) {
                                    String ids[] = mid.split("-");

                                    if ("0".equals(ids[0])) {
                                        jumpLocation = "电视";
                                    } else if ("1".equals(ids[0])) {
                                        jumpLocation = "金币";

                                    } else if ("2".equals(ids[0])) {
                                        jumpLocation = "手机";

                                    } else if ("3".equals(ids[0])) {
                                        jumpLocation = "自建";

                                    } else if ("4".equals(ids[0])) {
                                        jumpLocation = "设置";

                                    } else if ("5".equals(ids[0])) {
                                        jumpLocation = "联系";

                                    } else if ("6".equals(ids[0])) {
                                        jumpLocation = "语音";

                                    } else if ("7".equals(ids[0])) {
                                        jumpLocation = "免广告";
                                    }
                                }


                                break;

                            case AdJump.APK_JUMP:
                                // The package name becomes the location, and the type depends on
                                // whether that package is installed at report time; an empty
                                // package leaves both "no".
                                String pkg = UserDefinedUtils.getApkName(dsjAd.adJump());
                                if (!StringUtils2.isEmpty(pkg)) {
                                    jumpLocation = pkg;
                                    if (AppUtils.isInstalled(context,pkg) ) {
                                        jumpType = "apk启动";
                                    } else {
                                        jumpType = "apk下载";

                                    }
                                }

                                break;

                            case AdJump.CHANNEL_JUMP:
                                // The type is set to the channel label regardless, but the
                                // location becomes a channel's name only when LiveChannelManager
                                // lists a channel with this id; otherwise it stays "no".
                                jumpType = "频道";
                                String cc = UserDefinedUtils.getChannelCode(dsjAd.adJump());
                                if (!StringUtils2.isEmpty(cc)) {
                                    List<ChannelGroupOuterClass.Channel> channels =
                                        LiveChannelManager.instance.getAllChannels();
                                    if (channels != null && !channels.isEmpty()) {
                                        for (final ChannelGroupOuterClass.Channel channel : channels) {
                                            if (channel != null && cc.equals(channel.getId())) {
                                                jumpLocation = channel.getName();
                                                break;
                                            }

                                        }
                                    }

                                }

                                break;
                        }

                        json.put("ad_dsj_jump_type",jumpType);
                        json.put("ad_dsj_jump_location", jumpLocation);

                    }
                }

            } else {
                json.put("ad_get_dsj_content",  "no");
                json.put("ad_get_dsj_status", "no");
                json.put("ad_get_dsj_fail_reason", "no");
                json.put("ad_get_dsj_request_time", -1);
                json.put("ad_get_dsj_show_time", -1);
                json.put("ad_dsj_click", "no");
                json.put("ad_dsj_skip", "no");
                json.put("ad_dsj_jump_type", "no");
                json.put("ad_dsj_jump_location", "no");
                json.put("ad_dsj_type", "no");
            }
            // Showing counts as successful when either source was received; ad_show_content
            // prefers the third-party SDK name when both were, and is not written at all when
            // neither was.
            json.put("ad_show_status", dsjReceiveTime > 0 || thirdPartyReceiveTime > 0 ? "成功" : "失败");
            if (thirdPartyReceiveTime > 0) {
                json.put("ad_show_content", thirdPartyAd != null ? thirdPartyAd.adSdk() : "no");
            } else if (dsjReceiveTime > 0) {
                json.put("ad_show_content", dsjAd != null ? dsjAd.adSdk() : "no");

            }


            json.put("ad_show_fail_reason", showFailReason);
            // Elapsed time from markCheckStart to this build; -1 when the start was never marked.
            if (checkStartTime > 0) {
                json.put("ad_check_time", SystemClock.uptimeMillis() - checkStartTime);
            } else {
                json.put("ad_check_time", -1);
            }
        } catch (Throwable e) {

        }

        // Reset runs after the JSON is built and whether or not filling failed, so the next pass
        // starts from the initial state; trackKey is kept.
        showFailReason = "no";
        checkStartTime = -1;
        resetThirdPartyState();
        resetDsjState();
        TeaTracker.track(trackKey, json);

    }
}
