/*
 * Measures one third-party ad load and reports it as analytics events. Callers store uptime start
 * stamps in totalTime, requestTime and showTime. report(ret) turns those stamps into durations and
 * picks a status and failure reason from ret. It then sends one JSON event through TeaTracker and,
 * for two specific channel values, one extra map event through Moneyball. Any exception is
 * swallowed, so reporting never throws to the caller.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.HashMap;

import org.json.JSONObject;

public class AdLoadTracker {
    public String channel;
    public String failReason;
    /**
     * All timing fields start at -1, and report treats a negative showTime as the ad never having
     * been shown.
     */
    public long requestTime = -1;
    public long showTime = -1;
    public long totalTime = -1;

    public AdLoadTracker(String channel) {
        this.channel = channel;
    }

    /**
     * ret as read here: above 0 is success, -1 is an init error, -2 uses the failReason set by the
     * caller, and -3 is a timeout; 0 and other negatives report failure with reason "no". Nothing
     * is reported for an empty channel.
     */
    public void report(int ret) {
        try {
            if (!TextUtils.isEmpty(this.channel)) {
                String resultStr;
                // The stamps are converted in place, e.g. a showTime stamp of 1000 at uptime 1800
                // becomes 800, so a second call would subtract from durations instead of stamps.
                if (this.showTime >= 0) {
                    this.showTime = SystemClock.uptimeMillis() - this.showTime;
                } else {
                    this.showTime = 0;
                }
                this.totalTime = SystemClock.uptimeMillis() - this.totalTime;
                if (ret > 0) {
                    resultStr = "成功";
                } else {
                    resultStr = "失败";
                }
                String failReason = "no";
                // For -1 and -3, requestTime may still hold a start stamp (the slot timeout path
                // reports -3 without converting it), so it is replaced with the total duration.
                if (ret == -1) {
                    failReason = "初始化报错";
                    this.requestTime = this.totalTime;
                } else if (ret == -2) {
                    failReason = this.failReason;
                } else if (ret == -3) {
                    failReason = "超时，超过3秒没返回";
                    this.requestTime = this.totalTime;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("ad_channel", this.channel);
                    json.put("ad_get_3rd_status", resultStr);
                    json.put("ad_get_3rd_fail_reason", failReason);
                    json.put("ad_get_3rd_request_time", this.requestTime);
                    json.put("ad_get_3rd_show_time", this.showTime);
                    json.put("ad_get_3rd_total_time", this.totalTime);
                    TeaTracker.track("ad_startup_3rd", json);
                } catch (Throwable t) {
                }
                // The extra event uses the short keys st, sh, to and in for ret and the three
                // durations. Only two channel values send it, and the return after the first only
                // skips the second comparison.
                HashMap hashMap;
                if ("dalsaria".equals(this.channel)) {
                    hashMap = new HashMap();
                    hashMap.put("st", Integer.valueOf(ret));
                    hashMap.put("sh", Long.valueOf(this.showTime));
                    hashMap.put("to", Long.valueOf(this.totalTime));
                    hashMap.put("in", Long.valueOf(this.requestTime));
                    Moneyball.onEvent("db_ad_cast", hashMap);
                    return;
                }
                if ("ralrebex".equals(this.channel)) {
                    hashMap = new HashMap();
                    hashMap.put("st", Integer.valueOf(ret));
                    hashMap.put("sh", Long.valueOf(this.showTime));
                    hashMap.put("to", Long.valueOf(this.totalTime));
                    hashMap.put("in", Long.valueOf(this.requestTime));
                    Moneyball.onEvent("ky_ad_cast", hashMap);
                }
            }
        } catch (Exception e) {
        }
    }
}
