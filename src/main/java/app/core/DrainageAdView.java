/*
 * Shows a corner float ad on top of the base float-ad manager, adding a countdown timer, an
 * install-or-launch action for drainage ads, and show tracking for ads of type 6. bindViews must
 * run before updateView, which reads the picture, timer and action views it stores. onShow
 * delegates display to showAd and then reports the show. onClose clears focus before the base
 * close.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.FloatAdEntity;
import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class DrainageAdView extends FloatAdManager {

    public TextView actionText;

    public DrainageAdView(Context context, int x, RelativeLayout relativeLayout, ActivityHolder activityHolder) {
        super(context, x, relativeLayout, activityHolder);
    }

    @Override
    public boolean onShow(Object o) {
        // The result of showAd is kept and returned unchanged, so the tracking below never changes
        // whether the caller sees the ad as shown.
        boolean shown = super.showAd((FloatAdEntity) o);
        if (this.data != null) {
            if (this.data.getType() == 6) {
                // The location is stored in shared static state before the events are sent, so the
                // JSON payload and any later reader use the same value.
                RedEnvelopeState.location = "右下角红包";
                Context context = this.context;
                // Any Throwable from either tracker is swallowed, so a tracking failure cannot
                // stop the ad from showing.
                try {
                    StringUtils.trackEvent(context, "show_red_enve", "右下角红包");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("location", RedEnvelopeState.location);
                    } catch (JSONException e) {
                    }
                    TeaTracker.track("show_red_enve", object);
                } catch (Throwable e) {
                }

            }
        }
        return shown;
    }

    @Override
    public boolean onClose() {
        // Focus is dropped before the base close, presumably so the closed view does not keep
        // focus.
        view.clearFocus();
        super.onClose();
        return true;
    }

    @Override
    public void bindViews() {
        this.picView = view.findViewById(R.id.iv_ad_pic);
        this.endTimerView = view.findViewById(R.id.end_timer);
        this.actionText = view.findViewById(R.id.tv_ad_action);
    }

    @Override
    public void updateView() {
        // The countdown is set up only inside this branch, so with no picture view no timer is
        // shown; data is read without a null check and must be set before this runs.
        if (picView != null) {
            picView.setImageResource(-1);
            // The loader runnable is created once and reused on later binds.
            if (picRunnable == null) {
                picRunnable = new FloatAdLoader(this);
            }
            picView.post(picRunnable);
            if (data.getDjsEndTime() > 0) {
                endTimerView.setVisibility(View.VISIBLE);
                endTimerView.setData(data.getDjsBackgroundColor(), data.getFontColor(), data.getFontSize());
                // When this flag is 1 the countdown ends at whichever comes first, the ad's end
                // time or the end of the current server day; for example, an end time two days
                // away is cut back to the end of today.
                if (data.getJljr() == 1) {
                    long endTime = data.getDjsEndTime() < StringUtils.getDayEndMillis(AppConfigManager.instance.getServerTimeMillis()) ? data.getDjsEndTime() : StringUtils.getDayEndMillis(AppConfigManager.instance.getServerTimeMillis());
                    endTimerView.setTime(endTime);
                } else {
                    endTimerView.setTime(data.getDjsEndTime());
                }

            } else {
                endTimerView.setVisibility(View.GONE);
            }
        }
        if (data.isDrainage()) {
            String apkName = Utils.getApkName(data.getJump());
            boolean installed = AppUtils.isInstalled(context, apkName);
            // When the package is neither installed nor downloaded, the action text and click
            // listener from the previous bind are cleared before the early return.
            if (installed || DrainageDownloader.getInstance().isDownloaded(data)) {
                // The label depends on state: launch text when the package is installed, install
                // text when it is only downloaded.
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(installed ? R.string.drainage_ok_watch : R.string.drainage_ok_install);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHelper.debounce(v);
                        // The installed flag is captured when the view is bound, so the click acts
                        // on the state at bind time, not at click time.
                        if (installed) {
                            AppUtils.launchApp(context, Utils.getApkName(data.getJump()));
                            Utils.reportDrainageShow(context, installed, "立即使用");
                        } else {
                            AppUtils.installApk(context, DrainageDownloader.getInstance().getSaveFile(data));
                            Utils.reportDrainageShow(context, installed, "立即安装");
                        }
                    }
                });
            } else {
                actionText.setVisibility(View.GONE);
                view.setOnClickListener(null);
                view.setClickable(false);
                return;
            }
        } else {
            actionText.setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

}
