/*
 * Collects timing and outcome data for one ad display attempt, covering a third-party ad and a dsj
 * ad, and sends it as a single analytics event through TeaTracker. Callers record progress with
 * the mark and set methods. These read SystemClock.uptimeMillis, so every duration is a difference
 * of uptime values, and -1 means a step never happened. report runs reportEvent either on the
 * calling thread or in an AsyncTaskBase background task. reportEvent builds the JSON, clears all
 * state so the tracker can be reused for the next attempt, then sends the event. A background
 * report reads the fields when the task runs, not when report is called.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;

import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONObject;

/**
 * 广告事件上报工具类
 */
public class AdTracker {
    /**
     * 事件名称
     */
    public String eventName;
    /**
     * Third-party ad state. Times are uptime milliseconds and stay -1 until stamped. The fail
     * reason defaults to "no", which is also what reportEvent sends when nothing was recorded.
     */
    public AdInfo thirdAd = null;
    public String thirdFailReason = "no";
    public long thirdRequestTime = -1;
    public long thirdGetTime = -1;
    public long thirdShowTime = -1;
    /**
     * dsj ad state with the same -1 and "no" defaults. Clicked and skipped only reach ad_dsj_click
     * and ad_dsj_skip when a dsj request time was stamped.
     */
    public AdInfo dsjAd = null;
    public String dsjFailReason = "no";
    public long dsjRequestTime = -1;
    public long dsjGetTime = -1;
    public long dsjShowTime = -1;
    public boolean dsjClicked = false;
    public boolean dsjSkipped = false;
    /**
     * Sent as ad_show_fail_reason on every report and set back to "no" afterwards.
     */
    public String showFailReason = "no";
    /**
     * Start of the whole check. ad_check_time measures from here to the moment reportEvent runs,
     * or is -1 when unset.
     */
    public long checkStartTime = -1;

    /**
     * 构造函数
     */
    public AdTracker(String eventName) {
        this.eventName = eventName;
    }

    public void markCheckStart() {
        this.checkStartTime = SystemClock.uptimeMillis();
    }

    /**
     * 重置第三方广告相关信息
     */
    public final void resetThirdAd() {
        // Called by reportEvent after each report. It does not touch checkStartTime or
        // showFailReason.
        thirdAd = null;
        thirdFailReason = "no";
        thirdRequestTime = -1;
        thirdGetTime = -1;
        thirdShowTime = -1;
    }

    /**
     * 重置电视家广告相关信息
     */
    public final void resetDsjAd() {
        // Also clears clicked and skipped, so setDsjAd starts every dsj attempt from a clean
        // slate.
        dsjAd = null;
        dsjFailReason = "no";
        dsjRequestTime = -1;
        dsjGetTime = -1;
        dsjShowTime = -1;
        dsjClicked = false;
        dsjSkipped = false;
    }

    /**
     * 上报事件，sync 为 true 时在当前线程执行，否则在后台执行
     */
    public void report(Context context, boolean sync) {
        // With an empty event name nothing is built or sent, and the recorded state is kept rather
        // than reset.
        if (StringUtils.isEmpty(eventName)) {
            return;
        }
        if (sync) {
            reportEvent(context);
        } else {
            // The anonymous task calls reportEvent off the calling thread, using the captured
            // context later from that task.
            new AsyncTaskBase() {

                @Override
                public Object doInBackgroundSafely() {
                    reportEvent(context);
                    return null;
                }
            }.execute();

        }
    }

    /**
     * Marks the dsj ad as clicked and stamps dsjShowTime with the click moment, which reportEvent
     * then uses as the end of the show interval.
     */
    public void markDsjClicked() {
        dsjShowTime = SystemClock.uptimeMillis();
        dsjClicked = true;
    }

    /**
     * Stores the reason and stamps dsjShowTime. While dsjGetTime stays -1, reportEvent reports the
     * request time as dsjShowTime minus dsjRequestTime, so this stamp closes the failed request
     * interval.
     */
    public void setDsjFailReason(String failReason) {
        dsjFailReason = failReason;
        dsjShowTime = SystemClock.uptimeMillis();
    }

    public void markDsjRequested() {
        dsjShowTime = SystemClock.uptimeMillis();
    }

    /**
     * Resets all dsj fields before storing the ad, so call this first for each dsj attempt;
     * otherwise later marks would be wiped. It stamps dsjRequestTime, which is what makes
     * reportEvent include the dsj section.
     */
    public void setDsjAd(AdInfo dsjAd) {
        resetDsjAd();
        this.dsjAd = dsjAd;
        dsjRequestTime = SystemClock.uptimeMillis();
    }

    public void markDsjGot() {
        dsjGetTime = SystemClock.uptimeMillis();
    }

    /**
     * 组装广告数据并上报，之后重置所有状态
     */
    public final void reportEvent(Context context) {
        // A fresh object per call. The fields are reset below before it is handed to TeaTracker,
        // which works because the JSON already holds the values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_free_ad", DeviceInfoManager.getPreAdEquity(context));
            // The third-party section is filled only if a request was stamped, and a positive get
            // time means the ad arrived. Example: request 1000, get 1800 and show 2300 give
            // request_time 800 and show_time 500; with get still -1 and show 1500, request_time is
            // 500 and show_time is -1.
            if (thirdRequestTime > 0) {
                jsonObject.put("ad_channel", thirdAd.adSdk());
                jsonObject.put("ad_get_3rd_status", thirdGetTime > 0 ? "成功" : " 失败");
                jsonObject.put("ad_get_3rd_fail_reason", thirdFailReason);
                if (thirdGetTime > 0) {
                    jsonObject.put("ad_get_3rd_request_time", thirdGetTime - thirdRequestTime);
                    jsonObject.put("ad_get_3rd_show_time", thirdShowTime - thirdGetTime);
                } else {
                    jsonObject.put("ad_get_3rd_request_time", thirdShowTime - thirdRequestTime);
                    jsonObject.put("ad_get_3rd_show_time", -1);
                }
                // Skip and click are always "否" for the third-party ad, since no such state is
                // tracked for it.
                jsonObject.put("ad_3rd_skip", "否");
                jsonObject.put("ad_3rd_click", "否");
            } else {
                jsonObject.put("ad_channel", "no");
                jsonObject.put("ad_get_3rd_status", "no");
                jsonObject.put("ad_get_3rd_fail_reason", "no");
                jsonObject.put("ad_get_3rd_request_time", -1);
                jsonObject.put("ad_get_3rd_show_time", -1);
                jsonObject.put("ad_3rd_skip", "no");
                jsonObject.put("ad_3rd_click", "no");
            }
            // Same timing rules as the third-party section, using the dsj stamps.
            if (dsjRequestTime > 0) {
                jsonObject.put("ad_get_dsj_status", dsjGetTime > 0 ? "成功" : " 失败");
                jsonObject.put("ad_get_dsj_fail_reason", dsjFailReason);
                if (dsjGetTime > 0) {
                    jsonObject.put("ad_get_dsj_request_time", dsjGetTime - dsjRequestTime);
                    jsonObject.put("ad_get_dsj_show_time", dsjShowTime - dsjGetTime);
                } else {
                    jsonObject.put("ad_get_dsj_request_time", dsjShowTime - dsjRequestTime);
                    jsonObject.put("ad_get_dsj_show_time", -1);
                }
                jsonObject.put("ad_dsj_skip", dsjSkipped ? "是" : "否");
                jsonObject.put("ad_dsj_click", dsjClicked ? "是" : "否");
                // Content, type and jump keys depend on the stored ad; a null ad or a null jump
                // reports "no".
                if (dsjAd == null) {
                    jsonObject.put("ad_get_dsj_content", "no");
                    jsonObject.put("ad_dsj_type", "no");
                    jsonObject.put("ad_dsj_jump_type", "no");
                    jsonObject.put("ad_dsj_jump_location", "no");
                } else {
                    jsonObject.put("ad_get_dsj_content", dsjAd.adName());
                    jsonObject.put("ad_dsj_type", dsjAd.adType());
                    if (dsjAd.adJump() == null) {
                        jsonObject.put("ad_dsj_jump_type", "no");
                        jsonObject.put("ad_dsj_jump_location", "no");
                    } else {
                        String jumpType = "no";
                        String jumpLocation = "no";
                        // Types other than channel, apk and menu keep both jump type and location as
                        // "no".
                        switch (dsjAd.adJump().getType()) {
                            case AdJump.CHANNEL_JUMP:
                                jumpType = "频道";
                                // The jump location is the channel name looked up from the jump's
                                // channel code. An empty code or an unknown channel leaves it
                                // "no".
                                String channelCode = Utils.getChannelCode( dsjAd.adJump());
                                if (!StringUtils.isEmpty(channelCode)) {
                                    ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.findChannelById(channelCode);
                                    if (channel != null) {
                                        jumpLocation = channel.getName();
                                    }
                                }
                                break;
                            case AdJump.APK_JUMP:
                                // For apk jumps the type depends on whether the package is
                                // installed on this device. Without a package name both values
                                // stay "no".
                                String pkg = Utils.getApkName(dsjAd.adJump());
                                if (!StringUtils.isEmpty(pkg)) {
                                    if (AppUtils.isInstalled(context, pkg)) {
                                        jumpType = "apk启动";
                                    } else {
                                        jumpType = "apk下载";
                                    }
                                    jumpLocation = pkg;
                                }
                                break;
                            case AdJump.MENU_JUMP:
                                jumpType = "界面";
                                String menuId = Utils.getMenuId(dsjAd.adJump());
                                if (!StringUtils.isEmpty(menuId)) {
                                    // Only the first dash-separated segment picks the label, so
                                    // "3-12" is decided by "3". Segments other than 0 to 7 leave
                                    // the location "no".
                                    String[] menus = menuId.split("-");
                                    if ("0".equals(menus[0])) {
                                        jumpLocation = "电视";
                                    } else if ("1".equals(menus[0])) {
                                        jumpLocation = "金币";
                                    } else if ("2".equals(menus[0])) {
                                        jumpLocation = "手机";
                                    } else if ("3".equals(menus[0])) {
                                        jumpLocation = "自建";
                                    } else if ("4".equals(menus[0])) {
                                        jumpLocation = "设置";
                                    } else if ("5".equals(menus[0])) {
                                        jumpLocation = "联系";
                                    } else if ("6".equals(menus[0])) {
                                        jumpLocation = "语音";
                                    } else if ("7".equals(menus[0])) {
                                        jumpLocation = "免广告";
                                    }
                                }
                                break;
                        }
                        jsonObject.put("ad_dsj_jump_type", jumpType);
                        jsonObject.put("ad_dsj_jump_location", jumpLocation);
                    }
                }
            } else {
                jsonObject.put("ad_get_dsj_content", "no");
                jsonObject.put("ad_get_dsj_status", "no");
                jsonObject.put("ad_get_dsj_fail_reason", "no");
                jsonObject.put("ad_get_dsj_request_time", -1);
                jsonObject.put("ad_get_dsj_show_time", -1);
                jsonObject.put("ad_dsj_click", "no");
                jsonObject.put("ad_dsj_skip", "no");
                jsonObject.put("ad_dsj_jump_type", "no");
                jsonObject.put("ad_dsj_jump_location", "no");
                jsonObject.put("ad_dsj_type", "no");
            }
            // Success means either source got an ad. The shown content prefers the third-party
            // SDK, and when neither source got an ad the ad_show_content key is left out.
            jsonObject.put("ad_show_status", (dsjGetTime > 0 || thirdGetTime > 0) ? "成功" : "失败");
            if (thirdGetTime > 0) {
                jsonObject.put("ad_show_content", thirdAd != null ? thirdAd.adSdk() : "no");
            } else if (dsjGetTime > 0) {
                jsonObject.put("ad_show_content", dsjAd != null ? dsjAd.adSdk() : "no");
            }
            jsonObject.put("ad_show_fail_reason", showFailReason);
            if (checkStartTime > 0) {
                jsonObject.put("ad_check_time", SystemClock.uptimeMillis() - checkStartTime);
            } else {
                jsonObject.put("ad_check_time", -1);
            }
        } catch (Throwable t) {
        }
        // Reset and tracking run even if building failed part-way, so a partially filled object
        // can be sent and the state is cleared whatever the outcome.
        showFailReason = "no";
        checkStartTime = -1;
        resetThirdAd();
        resetDsjAd();
        TeaTracker.track(eventName, jsonObject);
    }
}
