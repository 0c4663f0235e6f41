/*
 * Picks a drainage ad from the config list that is inside its time window, not paused by
 * remind-later and matched to the device. It fills a DrainageView with its picture and button
 * labels, starts its APK download through the download task manager, and reports events to
 * analytics. show stores the list, chooses the current ad and creates the view the first time it
 * is needed. remindLater writes the next reminder time into the DRAINAGE preferences, which
 * findAvailableDrainage reads. bindDrainageView and reportDrainageEvent need show to have chosen a
 * current drainage first.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.Drainage;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DrainageManager implements DrainageHandler {

    public Context context;

    public List<Drainage> drainages;

    public Drainage currentDrainage;

    public DrainageView drainageView;

    /**
     * Private preferences file DRAINAGE; its single next_remind_time key is shared by every
     * drainage with reminders.
     */
    public PrefStore drainagePrefs;

    public DrainageCallback listener;

    public DownloadListener2 downloadListener;

    public boolean isShowing = false;

    /**
     * Set when a download task is added; while it is true, further downloads are refused.
     */
    public boolean downloading;

    /**
     * While an app update is offered, no drainage ad is shown.
     */
    public boolean updateInProgress;

    public boolean isCanceled = false;

    /**
     * The download's progress is shown (after OK) to this listener; the app is installed when done.
     */
    public DrainageListener progressListener;

    public boolean showProgress;

    public DrainageManager(Context context) {
        this.context = context;
        this.drainagePrefs = new PrefStore(context, "DRAINAGE", Context.MODE_PRIVATE);
    }

    public final Drainage findAvailableDrainage(boolean needDownloadApk) {
        if (this.drainages != null && !this.drainages.isEmpty()) {
            Iterator it = this.drainages.iterator();
            while (it.hasNext()) {
                Drainage drainage = (Drainage) it.next();
                if (drainage != null) {
                    // A drainage counts only inside [start, end): a start of 100 and an end of 200
                    // accept times 100 to 199.
                    long now = AppConfigManager.instance.getServerTimeMillis();
                    if (now >= drainage.getStartTime() && now < drainage.getEndTime()) {
                        // The reminder pause applies only to drainages whose device mask allows
                        // reminders; the others skip this check.
                        if (!AdUtils.isRemindDisabled(drainage.getDeviceMask())) {
                            long e2 = AppConfigManager.instance.getServerTimeMillis();
                            // A non-positive server time falls back to the device clock.
                            if (e2 <= 0) {
                                e2 = System.currentTimeMillis();
                            }
                            // 未到下次提醒时间则跳过
                            if (this.drainagePrefs.preferences.getLong("next_remind_time", -1L) - e2 > 0) {
                                continue;
                            }
                        }
                        // Even in range, a drainage needs a device match and a jump target; the
                        // first such entry in list order wins.
                        if (AdUtils.isDeviceMatched(this.context, drainage.getDeviceMask(), needDownloadApk) && drainage.getJump() != null) {
                            return drainage;
                        }
                    }
                }
            }
        }
        return null;
    }

    public boolean removeDrainageView() {
        try {
            // Returns false when no view is added or closing threw; in every case currentDrainage
            // ends up null.
            if (this.drainageView != null && this.drainageView.isAdded()) {
                this.currentDrainage = null;
                if (this.listener != null) {
                    // The screen's callback (LiveVideoActivity.showStartupDialogs) resumes: the
                    // network check on mobile data, else the loading overlay and playback.
                    this.listener.onDismiss();
                }
                this.drainageView.close();
                return true;
            }
        } catch (Exception e) {
        }
        this.currentDrainage = null;
        return false;
    }

    public void bindDrainageView() {
        boolean existTask;
        boolean isInstalled = AppUtils.isInstalled(this.context, Utils.getApkName(this.currentDrainage.getJump()));
        boolean canBindDevice = SystemInfo.getInstance(this.context).isDeviceBindEnabled();
        // existTask is true exactly when reminders are enabled for the mask, which turns the
        // cancel button into remind-next-week.
        if (AdUtils.isRemindDisabled(this.currentDrainage.getDeviceMask())) {
            existTask = false;
        } else {
            existTask = true;
        }
        DrainageView view = this.drainageView;
        String picUrl = this.currentDrainage.getPicUrl();
        // Labels, focus and the picture are set only when the OK button exists in the view.
        if (view.okButton != null) {
            if (existTask) {
                view.cancelButton.setText(R.string.drainage_remind_next_week);
            } else {
                view.cancelButton.setText(R.string.drainage_cancel);
            }
            if (isInstalled) {
                view.okButton.setText(R.string.drainage_ok_watch);
            } else {
                view.okButton.setText(R.string.drainage_ok_install);
            }
            // With device binding, focus moves down from cancel to the device button; otherwise it
            // points to btn_drainage_cancel and the device button is hidden.
            if (canBindDevice) {
                view.cancelButton.setNextFocusDownId(R.id.btn_drainage_device);
                view.deviceButton.setVisibility(View.VISIBLE);
            } else {
                view.cancelButton.setNextFocusDownId(R.id.btn_drainage_cancel);
                view.deviceButton.setVisibility(View.GONE);
            }
            UserDefinedUtils.loadImageWithListener(view.getContext(), picUrl, view.picView, new DrainageImageCallback(view));
        }
    }

    public final boolean downloadDrainageAd(Drainage drainage) {
        // The download listener is created once and reused for every download.
        if (this.downloadListener == null) {
            this.downloadListener = new DownloadListener2(this);
        }
        String url = Utils.getApkUrl(drainage.getJump());
        String name = Utils.getApkMd5(drainage.getJump());
        long apkSize = Utils.getApkSize(drainage.getJump());
        // Only one download runs at a time: a second call returns false without adding a task, and
        // so does a missing save file.
        if (this.downloading) {
            return false;
        }
        File file = DrainageDownloader.getInstance().getSaveFile(drainage);
        if (file == null) {
            return false;
        }
        this.downloading = true;
        // The APK MD5 is passed in both name slots of the task.
        DownloadTaskManager.getInstance(this.context).addTask(url, name, name, apkSize, file.getAbsolutePath(), this.downloadListener);
        return true;
    }

    public final void reportDrainageEvent(String action) {
        HashMap<String, String> map = new HashMap();
        map.put("action", action);
        if (AppUtils.isInstalled(this.context, Utils.getApkName(this.currentDrainage.getJump()))) {
            // The install field records whether the target app is already installed.
            map.put("install", "已安装");
        } else {
            map.put("install", "未安装");
        }
        MobclickAgent.onEvent(this.context, "drainage_show", map);
    }

    /**
     * Takes the drainage ads of the ad config (type: the ad config load that brought them); null
     * when the config has none.
     */
    @Override
    public void show(List<Drainage> list, int type) {
        this.drainages = list;
        // While an update is in progress the current drainage is cleared; the view is created once
        // and then reused.
        this.currentDrainage = updateInProgress ? null : findAvailableDrainage(false);
        if (this.currentDrainage != null && this.drainageView == null) {
            this.drainageView = new DrainageView(this);
        }
    }

    /**
     * Cancel on a drainage with reminders: it is not offered again for a week.
     */
    public void remindLater() {
        if (this.currentDrainage != null && !AdUtils.isRemindDisabled(this.currentDrainage.getDeviceMask())) {
            // Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000, added to the server
            // time.
            this.drainagePrefs.editor.putLong("next_remind_time", AppConfigManager.instance.getServerTimeMillis() + 7L * 24 * 3600 * 1000).apply();
        }
    }

    public void setProgressListener(DrainageListener listener) {
        this.progressListener = listener;
    }

    public interface DrainageListener {
        void onProgress(int progress);
    }

    public interface DrainageCallback {
        void onDismiss();

        void onShow();
    }

}
