package core;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;

import com.ralredor.tvcore.hot.entity.HighDefineData;

import common.PrefsHelper;

/**
 * The HD trial's pay step: the popup or pay page its end opens, and the record of the trial
 * played.
 */
public class PlayRecordManager {
    private static final PlayRecordManager instance = new PlayRecordManager();
    public Activity activity;
    public boolean active;
    public boolean showing;
    public int type;
    public ConfirmDialog popup;
    public long playStart;

    public static PlayRecordManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public boolean isActive() {
        return active;
    }

    public int getType() {
        return type;
    }

    public boolean isShowing() {
        return showing;
    }

    public void onPlay() {
        active = true;
        playStart = System.currentTimeMillis();
    }

    public void onPlaying() {
        if (playStart == 0) {
            playStart = System.currentTimeMillis();
        }
    }

    public void save() {
        if (playStart > 0) {
            PrefsHelper.app().putLong("hd_trial_played", System.currentTimeMillis() - playStart);
        }
    }

    public void stop() {
        save();
        active = false;
        playStart = 0;
    }

    public void reset() {
        stop();
        type = 0;
    }

    public void clear() {
        reset();
        dismiss();
    }

    public void dismiss() {
        if (popup != null && popup.isAdded()) {
            popup.dismissDialog();
        }
        showing = false;
    }

    /**
     * The popup that offers the HD rights at the trial's end (type 2) or while it plays.
     */
    public void showPayPopup(int type, HighDefineData.DataBean data, boolean prepared) {
        if (!(activity instanceof androidx.fragment.app.FragmentActivity) || data == null) {
            return;
        }
        this.type = type;
        popup = ConfirmDialog.newInstance("高清试看", type == 2 ? "试看已结束，开通会员继续观看高清" : "开通会员观看高清",
                new ConfirmDialog.ConfirmDialogCallback() {
                    @Override
                    public void onCancel() {
                        showing = false;
                    }

                    @Override
                    public void onConfirm() {
                        showing = false;
                        openPayPage(data.getUrl(), data.getType(), data.getJumpTime(), data.getPopupJump(), data.getRightsUrl());
                    }
                });
        popup.showDialog(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "PlayRecordPopup");
        showing = true;
    }

    /**
     * The pay page of the HD rights, asked for by the menu broadcast.
     */
    public void openPayPage(String url, Integer type, long jumpTime, int popupJump, String rightsUrl) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
        intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
        intent.putExtra("com.ralredor.base.param.AD_POSITION", "高清试看");
        intent.putExtra("pay_url", url);
        intent.putExtra("rights_url", rightsUrl);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
