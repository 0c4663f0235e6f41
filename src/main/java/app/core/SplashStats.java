package app.core;

import android.content.Context;

import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONObject;

/**
 * Times and outcome of one boot ad run: the app's own (house) ad and the ad channel that was
 * tried, reported once when the run ends.
 */
public class SplashStats {
    public long adRequestTime = -1;
    public String skipReason;
    public long houseStartTime = -1;
    public long houseEndTime = -1;
    public String houseFailReason;
    public String adChannel;
    public long startTime = -1;
    public long displayTime = -1;
    public long endTime = -1;
    public String failReason;
    public boolean clicked;
    public boolean completed;

    public void report(Context context, boolean shown, String channel) {
        try {
            JSONObject json = new JSONObject();
            json.put("ad_show", shown ? "是" : "否");
            json.put("ad_channel", channel);
            json.put("ad_try_channel", adChannel == null ? "" : adChannel);
            json.put("skip_reason", skipReason == null ? "no" : skipReason);
            json.put("request_time", adRequestTime < 0 || endTime < 0 ? -1 : endTime - adRequestTime);
            json.put("house_time", houseStartTime < 0 || houseEndTime < 0 ? -1 : houseEndTime - houseStartTime);
            json.put("house_fail_reason", houseFailReason == null ? "no" : houseFailReason);
            json.put("load_time", startTime < 0 || displayTime < 0 ? -1 : displayTime - startTime);
            json.put("show_time", displayTime < 0 || endTime < 0 ? -1 : endTime - displayTime);
            json.put("fail_reason", failReason == null ? "no" : failReason);
            json.put("clicked", clicked);
            json.put("completed", completed);
            TeaTracker.track("ad_startup", json);
        } catch (Throwable ignored) {
        }
    }
}
