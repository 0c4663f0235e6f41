/*
 * Builds one tracking event from the statistics held in an AdReporter and sends it as
 * "ad_flow_content" through TeaTracker. It derives durations and jump details from the ad, its
 * timestamps, its failure reason and its click flag. It then resets the reporter's fields so the
 * next ad starts fresh. The reset and the tracking call run even if building the JSON throws
 * midway, so a partial event can be sent.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONObject;

public class AdFlowReporter extends SafeAsyncTask2 {
  public final AdReporter                               stats;
  public final Context                                  context;

  public AdFlowReporter(AdReporter adHolder, Context context) {
    this.stats = adHolder;
    this.context = context;
  }

  @Override public Object doInBackgroundSafely() {
    JSONObject json = new JSONObject();
    try {
      json.put("ad_show_content", stats.ad.adSdk());
      json.put("ad_show_status", stats.showTime > 0 ? "成功" : " 失败");
      json.put("ad_show_fail_reason", stats.failReason);
      // A positive showTime marks a shown ad. Request time then runs from request to show, and
      // show time from show to end: request 1000, show 1800 and end 6800 give 800 and 5000.
      // Otherwise request time runs from request to end and show time is -1.
      if (stats.showTime > 0) {
        json.put("ad_request_time", stats.showTime - stats.requestTime);
        json.put("ad_show_time", stats.endTime - stats.showTime);
      } else {
        json.put("ad_request_time", stats.endTime - stats.requestTime);
        json.put("ad_show_time", -1);
      }
      json.put("ad_click", stats.clicked ? "是" : "否");
      json.put("ad_name", StringUtils.isEmptyString(stats.ad.adName()) ? "no" : stats.ad.adName());
      json.put("ad_dsj_type", stats.ad.adType());
      if (stats.ad.adJump() == null) {
        json.put("ad_dsj_jump_type", "no");
        json.put("ad_dsj_jump_location", "no");
      } else {
        String jumpLocation;
        String jumpType;
        // Every branch sets both jumpType and jumpLocation, using "no" wherever a lookup yields
        // nothing.
        switch (stats.ad.adJump().getType()) {
          case AdJump.CHANNEL_JUMP: // 频道
            String channelCode = Utils.getChannelCode(stats.ad.adJump());
            jumpType = "频道";
            if (!StringUtils.isEmptyString(channelCode)) {
              ChannelGroupOuterClass.Channel channel =
                  LiveChannelManager.instance.findChannelById(channelCode);
              // A channel code that LiveChannelManager does not know gives "no" rather than a
              // name.
              if (channel != null) {
                jumpLocation = channel.getName();
              } else {
                jumpLocation = "no";
              }
            } else {
              jumpLocation = "no";
            }
            break;
          case AdJump.APK_JUMP: // 打开应用(apk)
            jumpLocation = Utils.getApkName(stats.ad.adJump());
            if (!StringUtils.isEmptyString(jumpLocation)) {
              // The APK name itself is passed to AppUtils.isInstalled, which picks the launch
              // label when it is installed and the download label otherwise.
              jumpType = AppUtils.isInstalled(context, jumpLocation) ? "apk启动" : "apk下载";
            } else {
              jumpType = jumpLocation = "no";
            }
            break;
          case AdJump.MENU_JUMP: // 打开（界面）
            jumpType = "界面";
            String menuId = Utils.getMenuId(stats.ad.adJump());
            if (!StringUtils.isEmptyString(menuId)) {
              // Only the segment before the first dash picks the label, from 0 to 7: "3-12" gives
              // "自建", and any other segment gives "no".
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
              } else {
                jumpLocation = "no";
              }
            } else {
              jumpLocation = "no";
            }
            break;
          default:
            jumpType = jumpLocation = "no";
            break;
        }
        json.put("ad_dsj_jump_type", jumpType);
        json.put("ad_dsj_jump_location", jumpLocation);
      }
    } catch (Throwable ignored) {
    }
    // Resetting after the catch clears the reporter whether or not the event built fully:
    // failReason goes back to "no" and every timestamp to -1.
    stats.ad = null;
    stats.failReason = "no";
    stats.showTime = -1;
    stats.requestTime = -1;
    stats.endTime = -1;
    stats.clicked = false;
    TeaTracker.track("ad_flow_content", json);
    return null;
  }
}
