/*
 * Shows a channel's backdrop, its name and a QR code for login or purchase, and decides how
 * playback of that channel resumes. showChannel fills the view and starts a RefreshTask that
 * re-shows the QR code every 3 s. checkProgram and playChannel choose guest, trial, full or
 * time-shifted playback from login and VIP state. Any setVisibility call with a non-visible value
 * clears channelId, location, payLocation, the pending play time and the refresh task, so
 * setLocation and setPayLocation must be called after the last hide and before showChannel, which
 * reads them.
 */
package com.ralredor.newlive.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.widget.LoginPayQrView;
import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.channel.entity.VipTryEntity;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.RecycleImageView;
import com.belviza.tvlive2.R;

import java.util.Iterator;

import common.AppExecutors;
import shared.AppSettings;
import shared.ImageLoader;
import common.ImageOptions;
import core.MemberManager;
import common.NavigationUtils;
import common.PayManager;
import core.PlayError;
import core.PlayStateListener;
import core.PlaybackController2;
import common.VideoPlayerManager;
import shared.VipManager;

public class ChannelBackgroundView extends RelativeLayout {
    public RecycleImageView backgroundImage;
    public TextView nameText;
    public TextView tipText;
    public View qrLayout;
    public LoginPayQrView qrView;
    public View errorView;

    /**
     * Clears the player's current play entry, refreshes the QR code and makes the QR layout and
     * view visible. scheduleHide posts it on qrView, and release removes it.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            VideoPlayerManager.getInstance(getContext()).setCurrentPlay("", 0L);
            qrView.refresh();
            qrLayout.setVisibility(View.VISIBLE);
            qrView.setVisibility(View.VISIBLE);
        }
    };

    public String channelId;
    public String location;
    public String payLocation;

    public ChannelBackgroundView(Context context) {
        this(context, null);
    }

    public ChannelBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_channelpay_background, this, true);
        backgroundImage = (RecycleImageView) findViewById(R.id.channelpay_background_image);
        nameText = (TextView) findViewById(R.id.channelpay_background_name);
        tipText = (TextView) findViewById(R.id.channelpay_background_tip);
        qrLayout = findViewById(R.id.channelpay_background_qrlayout);
        qrView = (LoginPayQrView) findViewById(R.id.channelpay_background_qr);
        errorView = findViewById(R.id.channelpay_background_error);
    }

    public static RefreshTask getRefreshTask(ChannelBackgroundView view) {
        return view.obtainRefreshTask();
    }

    public static View getErrorView(ChannelBackgroundView view) {
        return view.errorView;
    }

    public static LoginPayQrView getQrView(ChannelBackgroundView view) {
        return view.qrView;
    }

    public static View getQrLayout(ChannelBackgroundView view) {
        return view.qrLayout;
    }

    public static void triggerCheckProgram(ChannelBackgroundView view) {
        view.checkProgram();
    }

    public static void triggerPlayChannel(ChannelBackgroundView view) {
        view.playChannel();
    }

    public static String getChannelId(ChannelBackgroundView view) {
        return view.channelId;
    }

    /**
     * Posts hideRunnable 500 ms later, but only while this view is visible; visibility is not
     * checked again when it runs.
     */
    public void scheduleHide() {
        if (getVisibility() == View.VISIBLE) {
            qrView.postDelayed(hideRunnable, 500);
        }
    }

    public void hideAllViews() {
        qrView.setVisibility(View.GONE);
        qrLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    // Re-shows the QR code every 3 seconds while the user is not logged in.
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            // Returns without rescheduling once the user is logged in or this view is not visible,
            // which ends the 3 s cycle.
            if (MemberManager.getInstance().isLogin()) {
                return;
            }
            if (getVisibility() != VISIBLE) {
                return;
            }
            // Removing before posting keeps at most one copy pending on the main handler.
            // Rescheduling happens before the checks below, so a navigation page, an overlay or
            // the error view only skips this tick, and the QR code can return on a later one.
            AppExecutors.getInstance().getMainHandler().removeCallbacks(obtainRefreshTask());
            AppExecutors.getInstance().getMainHandler().postDelayed(obtainRefreshTask(), 3000);
            // Both branches return, so any navigation page that is showing, including one tagged
            // "menu", skips the QR code.
            if (NavigationUtils.isShowing()) {
                if (TextUtils.equals(NavigationUtils.getTopTag(), "menu")) {
                    return;
                } else {
                    return;
                }
            }
            Context context = getContext();
            if (context instanceof LiveVideoActivity && ((LiveVideoActivity) context).isOverlayShowing()) {
                return;
            }
            if (errorView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (qrView != null) {
                qrView.show();
            }
        }
    }

    public RefreshTask refreshTask = null;

    /**
     * Lazily creates the single task used by every post and removeCallbacks call.
     * Handler.removeCallbacks matches by identity, so all callers must go through here.
     * setVisibility drops the instance, so the next show creates a new one.
     */
    public final RefreshTask obtainRefreshTask() {
        if (refreshTask == null) {
            refreshTask = new RefreshTask();
        }
        return refreshTask;
    }

    // Resumes a pending play position if the program at that time may be played, else plays the channel.
    public final synchronized void checkProgram() {
        // The pending time is read and then reset to 0, so only one call uses it. channelId is
        // copied to id because the asynchronous callback below may run after hiding has cleared
        // the field.
        final long playTime = PlaybackController2.getInstance().getPendingPlayTime();
        final String id = channelId;
        PlaybackController2.getInstance().setPendingPlayTime(0L);
        if (playTime > 0) {
            // A VIP user resumes at the time directly, and a guest takes playChannel's guest path.
            // A logged-in non-VIP user resumes only into a paid program found below; on a channel
            // that is not a VIP video, that user also goes to playChannel.
            if (MemberManager.getInstance().isVip()) {
                PlaybackController2.getInstance().playAtTime(channelId, playTime);
            } else if (!MemberManager.getInstance().isLogin()) {
                playChannel();
            } else {
                ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().getChannel(channelId, 5);
                if (ChannelUtils.isVipVideo(channel)) {
                    VipManager.getInstance().queryPayPrograms(channel, new PayManager.PayCallback() {
                        @Override
                        public void onResult(ChannelListPayResp channelListPayResp) {
                            ChannelListPayResp.PayProgram currentProgram = null;
                            if (channelListPayResp != null && channelListPayResp.getList() != null && !channelListPayResp.getList().isEmpty()) {
                                Iterator it = channelListPayResp.getList().iterator();
                                while (it.hasNext()) {
                                    ChannelListPayResp.PayProgram program = (ChannelListPayResp.PayProgram) it.next();
                                    // Program times are in seconds and playTime in milliseconds,
                                    // hence the * 1000L. The match is half-open: for start 1000
                                    // and end 1600, playTime from 1,000,000 up to 1,599,999
                                    // matches, and the first match wins.
                                    if (program != null && program.getStartTime() * 1000L <= playTime && playTime < program.getEndTime() * 1000L) {
                                        currentProgram = program;
                                        break;
                                    }
                                }
                            }
                            // No matching program, or one with status 2, sends the channel through
                            // playChannel instead of resuming the program.
                            if (currentProgram == null || currentProgram.getStatus() == 2) {
                                triggerPlayChannel(ChannelBackgroundView.this);
                                return;
                            }
                            ProgramContent programContent = new ProgramContent();
                            programContent.setPayProgram(currentProgram);
                            // Playback starts at the program's start in milliseconds, not at
                            // playTime.
                            programContent.setStartTime(currentProgram.getStartTime() * 1000L);
                            programContent.setChannelId(id);
                            PlaybackController2.getInstance().playProgram(programContent);
                        }
                    });
                } else {
                    playChannel();
                }
            }
        } else {
            playChannel();
        }
    }

    /**
     * A guest plays through playGuestChannel at once. A logged-in user first refreshes the VIP
     * state, then, through AppExecutors.execute, plays the full channel if VIP or the trial
     * otherwise. id is captured for the same reason as in checkProgram.
     */
    public final void playChannel() {
        final String id = channelId;
        if (!MemberManager.getInstance().isLogin()) {
            PlaybackController2.getInstance().playGuestChannel(channelId);
            return;
        }
        VipManager.getInstance().refresh(new VipManager.VipLoadListener() {
            @Override
            public void onLoaded() {
                AppExecutors.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (MemberManager.getInstance().isVip()) {
                            PlaybackController2.getInstance().playChannel(id);
                        } else {
                            PlaybackController2.getInstance().playTryChannel(id);
                        }
                    }
                });
            }
        });
    }

    public void registerStateListener() {
        // Every outcome (success, error or failure) runs checkProgram, so playback is decided even
        // when the state refresh fails.
        MemberManager.getInstance().refreshState(new PlayStateListener() {
            @Override
            public void onSuccess() {
                triggerCheckProgram(ChannelBackgroundView.this);
            }

            @Override
            public void onError(PlayError playError) {
                triggerCheckProgram(ChannelBackgroundView.this);
            }

            @Override
            public void onFailure(int i) {
                triggerCheckProgram(ChannelBackgroundView.this);
            }
        });
    }

    /**
     * Only when this view is visible with its error view shown does it reload the channel and
     * return true to mark the event handled; otherwise false leaves the event to the caller.
     */
    public boolean handleBackIfShowing() {
        if (getVisibility() == VISIBLE) {
            if (errorView != null && errorView.getVisibility() == VISIBLE) {
                reloadCurrent();
                return true;
            }
        }
        return false;
    }

    public void reloadCurrent() {
        showChannel(channelId);
    }

    /**
     * An empty or null id returns at once and leaves the view as it was.
     */
    public void showChannel(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        VideoPlayerManager.getInstance(getContext()).setCurrentPlay("", 0L);
        AppExecutors.getInstance().getMainHandler().removeCallbacks(obtainRefreshTask());
        AppExecutors.getInstance().getMainHandler().postDelayed(obtainRefreshTask(), 3000);

        setVisibility(View.VISIBLE);
        channelId = id;
        ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().getChannel(id, 5);
        if (channel != null) {
            nameText.setText(channel.getName());
        } else {
            nameText.setText("");
        }
        if (MemberManager.getInstance().isLogin()) {
            // Logged-in users see a WeChat purchase prompt, and guests a WeChat login prompt.
            tipText.setText("微信扫码购买\n安全保障您的每次扫码");
        } else {
            tipText.setText("微信扫码登录\n安全保障您的每次扫码");
        }

        // A missing try-data entry is replaced by an empty one, so the getters below need no null
        // checks. The background URL falls back from getChannelImage() to getChannelImage(id).
        VipTryEntity.VipTryData data = VipManager.getInstance().getVipTryData(id);
        if (data == null) {
            data = new VipTryEntity.VipTryData();
        }
        String bgUrl = data.getChannelImage();
        if (TextUtils.isEmpty(bgUrl)) {
            bgUrl = data.getChannelImage(id);
        }
        ImageOptions options = ImageOptions.create();
        options.placeholder(R.drawable.bg_login_unlock);
        // RGB_565 decodes at 2 bytes per pixel instead of 4, with no alpha channel.
        options.format(DecodeFormat.PREFER_RGB_565);
        ImageLoader.load(getContext(), bgUrl, backgroundImage, options);

        qrView.setLoginLocation(location);
        String payH5 = null;
        // The H5 pay link is passed only when qrcodeType is 2; otherwise null goes to loadQrCode.
        if (data != null && data.getQrcodeType() == 2) {
            payH5 = data.getPayH5();
        }
        errorView.setVisibility(GONE);
        qrView.loadQrCode(payH5, data.getSkuCode(), payLocation, id, 400);
        qrView.setPayLocationName("VIP点播打底图");
        qrView.setCallback(new LoginPayQrView.PayCallback() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onPaySuccess() {
                // After payment, the full channel is played by id without the VIP refresh that
                // playChannel does.
                AppExecutors.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackController2.getInstance().playChannel(id);
                    }
                });
            }

            @Override
            public void onError(int i, String str) {
                // Clears the QR code and shows the error view, which is the state in which
                // handleBackIfShowing reloads the channel.
                qrView.removeAllViews();
                errorView.setVisibility(VISIBLE);
            }
        });
        // While a navigation page other than "menu" or a LiveVideoActivity overlay is showing, the
        // QR parts are hidden but this view stays visible and the refresh cycle keeps running. For
        // a guest, RefreshTask can show the QR code again once they close.
        if (NavigationUtils.isShowing() && !TextUtils.equals(NavigationUtils.getTopTag(), "menu")) {
            hideAllViews();
            return;
        }
        Context context = getContext();
        if (context instanceof LiveVideoActivity && ((LiveVideoActivity) context).isOverlayShowing()) {
            hideAllViews();
            return;
        }
        qrView.refresh();
        qrView.setVisibility(View.VISIBLE);
        qrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drops any pending hideRunnable, cancels the QR login and hides the child views, but keeps
     * this view's visibility and fields; dismiss adds the hide.
     */
    public void release() {
        qrView.removeCallbacks(hideRunnable);
        qrView.cancelLogin();
        hideAllViews();
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPayLocation(String payLocation) {
        this.payLocation = payLocation;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, INVISIBLE as well as GONE, resets the per-channel state,
        // the pending play time and the refresh task, so a later show starts fresh.
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            channelId = null;
            location = null;
            payLocation = null;
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            PlaybackController2.getInstance().setPendingPlayTime(0L);
            // obtainRefreshTask is called here only to remove the posted instance. Nulling the
            // field afterwards makes the next show create a new task.
            AppExecutors.getInstance().getMainHandler().removeCallbacks(obtainRefreshTask());
            refreshTask = null;
        }
    }

    /* ---- the forms in which the live screen drives this view ---- */

    /**
     * While it shows, the view holds the keys of the channel behind it.
     */
    public boolean isIntercepting() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Reloads only while visible, so a hidden view is not reopened by this call.
     */
    public void refresh() {
        if (getVisibility() == VISIBLE) {
            reloadCurrent();
        }
    }

    public void showForChannel(String id) {
        showChannel(id);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Unlike hide, it also cancels the pending hideRunnable and the QR login before hiding.
     */
    public void dismiss() {
        release();
        setVisibility(GONE);
    }
}
