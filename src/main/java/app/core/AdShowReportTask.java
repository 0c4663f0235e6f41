/*
 * Builds a JSON tracking event for one ad display from the fields of a shared AdReporter record,
 * in SafeAsyncTask2's background hook doInBackgroundSafely. The event carries content, status,
 * failure reason, timings, click flag, name, type and a jump type and location. The jump fields
 * depend on the jump's type code and may use an installed-app check or the live channel manager's
 * deleted-channel list. After building the JSON, the task clears the same record in place and then
 * sends the event through TeaTracker under the record's eventName.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AdShowReportTask extends SafeAsyncTask2 {

    /**
     * The caller's own record object: it is read to fill the event, then reset in place, so the
     * caller sees it cleared after the task runs.
     */
    public final AdReporter adRecord;
    /**
     * Used only by the installed-app check for type 2 jumps.
     */
    public final Context context;

    public AdShowReportTask(AdReporter adShowRecord, Context context) {
        this.adRecord = adShowRecord;
        this.context = context;
    }

    @Override
    public Object doInBackgroundSafely() {
        String jumpType;
        String jumpLocation;
        // Every put runs inside the try. A Throwable part way through is swallowed, and the partly
        // filled object is still tracked below.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ad_show_content", this.adRecord.ad.adSdk());
            // A show counts as successful only when showStartTime is positive.
            jSONObject.put("ad_show_status", this.adRecord.showTime > 0 ? "成功" : " 失败");
            jSONObject.put("ad_show_fail_reason", this.adRecord.failReason);
            if (this.adRecord.showTime > 0) {
                // On success, request time runs up to the start of the show. On failure, it runs
                // up to showEndTime and show time is -1.
                jSONObject.put("ad_request_time", this.adRecord.showTime - this.adRecord.requestTime);
                // Example: request 1000, show 1300, end 6300 gives a request time of 300 and a
                // show time of 5000.
                jSONObject.put("ad_show_time", this.adRecord.endTime - this.adRecord.showTime);
            } else {
                // Example: request 1000 and end 1800 with no show give a request time of 800.
                jSONObject.put("ad_request_time", this.adRecord.endTime - this.adRecord.requestTime);
                jSONObject.put("ad_show_time", -1);
            }
            jSONObject.put("ad_click", this.adRecord.clicked ? "是" : "否");
            jSONObject.put("ad_name", this.adRecord.ad.adName());
            jSONObject.put("ad_dsj_type", this.adRecord.ad.adType());
            // Jump details are reported only when a jump exists and the ad name is not "tvlive";
            // otherwise both fields are "no".
            if (this.adRecord.ad.adJump() != null && !"tvlive".equals(this.adRecord.ad.adName())) {
                int type = this.adRecord.ad.adJump().getType();
                // Type codes 6, 1 and 2 each pick their own type label and location source. Any
                // other code sets both fields to "no".
                if (type == 6) {
                    jumpType = "界面";
                    jumpLocation = "no";
                    String menuId = UserDefinedUtils.getMenuId(this.adRecord.ad.adJump());
                    if (!StringUtils2.isEmpty(menuId)) {
                        // Only the first dash-separated segment picks the label, so "2-5" uses
                        // "2". An unknown segment leaves "no".
                        String[] split = menuId.split("-");
                        // If menuId starts with a dash, as in "-3", split[0] is the empty string,
                        // so no branch matches and the location stays "no".
                        if ("0".equals(split[0])) {
                            jumpLocation = "电视";
                        } else if ("1".equals(split[0])) {
                            jumpLocation = "金币";
                        } else if ("2".equals(split[0])) {
                            jumpLocation = "手机";
                        } else if ("3".equals(split[0])) {
                            jumpLocation = "自建";
                        } else if ("4".equals(split[0])) {
                            jumpLocation = "设置";
                        } else if ("5".equals(split[0])) {
                            jumpLocation = "联系";
                        } else if ("6".equals(split[0])) {
                            jumpLocation = "语音";
                        } else if ("7".equals(split[0])) {
                            jumpLocation = "免广告";
                        }
                    }
                } else if (type == 1) {
                    jumpType = "频道";
                    jumpLocation = "no";
                    String channelCode = UserDefinedUtils.getChannelCode(this.adRecord.ad.adJump());
                    if (!StringUtils2.isEmpty(channelCode)) {
                        // The channel name comes from the deleted-channel list. If no id matches,
                        // the location stays "no".
                        List<ChannelGroupOuterClass.Channel> allDelChannels = LiveChannelManager.instance.getAllDelChannels();
                        if (allDelChannels != null && !allDelChannels.isEmpty()) {
                            Iterator<ChannelGroupOuterClass.Channel> it = allDelChannels.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                ChannelGroupOuterClass.Channel next = it.next();
                                // Null entries are skipped, and the first channel whose id equals
                                // the code wins.
                                if (next != null && channelCode.equals(next.getId())) {
                                    jumpLocation = next.getName();
                                    break;
                                }
                            }
                        }
                    }
                } else if (type == 2) {
                    // The location is the package name itself. The type label then depends on
                    // whether that package is installed, and an empty name turns both fields into
                    // "no".
                    jumpLocation = UserDefinedUtils.getApkName(this.adRecord.ad.adJump());
                    if (!StringUtils2.isEmpty(jumpLocation)) {
                        jumpType = AppUtils.isInstalled(this.context, jumpLocation) ? "apk启动" : "apk下载";
                    } else {
                        jumpType = "no";
                        jumpLocation = "no";
                    }
                } else {
                    jumpType = "no";
                    jumpLocation = "no";
                }
                jSONObject.put("ad_dsj_jump_type", jumpType);
                jSONObject.put("ad_dsj_jump_location", jumpLocation);
            } else {
                jSONObject.put("ad_dsj_jump_type", "no");
                jSONObject.put("ad_dsj_jump_location", "no");
            }
        } catch (Throwable th) {
        }
        // Reset the record before sending the event
        AdReporter adShowStationRecord = this.adRecord;
        // With ad set to null, the record needs a new ad before its next report.
        adShowStationRecord.ad = null;
        adShowStationRecord.failReason = "no";
        adShowStationRecord.requestTime = -1;
        adShowStationRecord.endTime = -1;
        // All three times go back to -1 and clicked to false. A record reused without new timings
        // fails the showTime > 0 test and reads as not shown.
        adShowStationRecord.showTime = -1;
        adShowStationRecord.clicked = false;
        // Tracking runs after the reset because the JSON already holds the values it needs.
        TeaTracker.track(adShowStationRecord.eventName, jSONObject);
        // No result is produced for the task's completion step.
        return null;
    }
}
