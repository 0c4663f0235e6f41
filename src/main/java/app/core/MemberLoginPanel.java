/*
 * Drives a two-tab QR login panel controlled by D-pad keys, where tab 10 (wx) and tab 20 (mobile)
 * share one QR area. Moving focus between the tabs swaps their heights, moves an arrow, restarts a
 * delayed scan-line animation and asks the LoginViewImpl presenter for a new QR. The presenter
 * reports back through the LoginView callbacks, which swap the QR for a success or failure state
 * and, on some failures, post up to maxRetries delayed refreshes. show() starts login only once
 * per show/hide cycle, tracked by started, and hide() stops the presenter's polling and clears its
 * session.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.epg.BaseOfficialDataSource;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class MemberLoginPanel implements LoginView {
    public interface ExitListener {
    }

    public interface StateListener {
    }

    public interface KeyInterceptor {
    }

    /**
     * Resource ids set from outside; selectTab applies them inside try blocks, so an invalid id is
     * ignored instead of throwing.
     */
    public static int mobileTipRes;
    public static int tabFocusBg;
    public static int tabNormalBg;
    public static int wxTipRes;
    /**
     * Text shown by onLoginError; it is filled from the constructor's wxFailRes argument.
     */
    public int adFailTextRes;
    /**
     * Arrow offset scaled from p_180, applied when the mobile tab is active; the wx tab uses 0.
     */
    public int arrowTranslationY;
    public Animation arrowAnimation;
    /**
     * Must be an ExitHandler, since onConfirm casts it to reach its outer viewCallback.
     */
    public ExitListener exitListener;
    /**
     * Heights scaled from p_397 and p_160; the active tab gets the expanded height and the other
     * tab the collapsed one.
     */
    public int wxExpandedHeight;
    public int mobileCollapsedHeight;
    /**
     * Receives keys the tab listeners don't handle; it must be a PanelKeyHandler, because the
     * listeners cast it.
     */
    public KeyInterceptor keyHandler;
    /** Where Left moves the focus out of the panel (OverlayKeyListener). */
    public View leftFocusView;
    public LoginViewImpl qrPresenter;
    /**
     * Must be a LoginSuccessHandler, since onLoginSuccess casts it.
     */
    public StateListener stateListener;
    /**
     * Text shown by onLoginFail; it is filled from the constructor's failTipRes argument.
     */
    public int wxFailTextRes;
    public Handler handler;
    public View mobileLine;
    public RelativeLayout mobileInfo;
    public ImageView mobileIcon;
    public RelativeLayout wxVipInfo;
    /**
     * Created once in scheduleRetry and reused for every delayed QR refresh.
     */
    public Runnable refreshRunnable;
    /**
     * Counts scheduled retries; scheduleRetry stops posting once the count exceeds maxRetries.
     */
    public int retryCount;
    public Animation scanAnimation;
    public Context context;
    public View rootView;
    /**
     * True between show and hide. It keeps login from starting twice and limits retries to a shown
     * panel.
     */
    public boolean started = false;
    public int maxRetries = 2;
    public TextView qrTipText;
    public ImageView qrImage;
    public FrameLayout loginContainer;
    public ImageView qrBg;
    public ImageView tipImage;
    public View wxLine;
    public RelativeLayout wxInfo;
    public ImageView wxIcon;
    public ImageView scanImage;
    public LinearLayout wxTab;
    public LinearLayout mobileTab;
    public ImageView stateImage;
    public LinearLayout stateLayout;
    public TextView stateText;
    public String reason = "";
    /**
     * 10 selects the wx tab and 20 the mobile tab. It starts at 10 to match the constructor's
     * selectTab(10).
     */
    public int currentTab = 10;

    public class WXTabFocusListener implements View.OnFocusChangeListener {
        public WXTabFocusListener() {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus, changed tells whether the selection moves here from the other tab;
            // only then is the tab resized and a new QR requested. animateWxTab runs before the
            // 1.5 s scan message is sent, because its stopScanAnimation removes any pending
            // message 1.
            if (hasFocus) {
                int type = MemberLoginPanel.this.getCurrentTab();
                int newType = 10;
                boolean changed = type != 10;
                MemberLoginPanel.this.animateWxTab(changed);
                MemberLoginPanel.this.handler.sendEmptyMessageDelayed(1, 1500L);
                MemberLoginPanel.this.selectTab(newType);
                if (changed) {
                    MemberLoginPanel.this.qrPresenter.refreshQr();
                    return;
                }
                return;
            }
            // Losing focus keeps the selection but reapplies it, so the still-selected tab now
            // gets the tabFocusBg highlight.
            int type2 = MemberLoginPanel.this.getCurrentTab();
            MemberLoginPanel.this.selectTab(type2);
        }
    }

    public class LoginTabFocusListener implements View.OnFocusChangeListener {
        public LoginTabFocusListener() {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Mirrors the wx listener: the mobile tab expands and a new QR is requested only when
            // the selection moves here from tab 10.
            if (hasFocus) {
                int type = MemberLoginPanel.this.getCurrentTab();
                int newType = 20;
                boolean changed = type != 20;
                MemberLoginPanel.this.animateMobileTab(changed);
                MemberLoginPanel.this.handler.sendEmptyMessageDelayed(1, 1500L);
                MemberLoginPanel.this.selectTab(newType);
                if (changed) {
                    MemberLoginPanel.this.qrPresenter.refreshQr();
                    return;
                }
                return;
            }
            int type2 = MemberLoginPanel.this.getCurrentTab();
            MemberLoginPanel.this.selectTab(type2);
        }
    }

    public class LoginTabKeyListener implements View.OnKeyListener {
        public LoginTabKeyListener() {
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled; key-up events fall through unconsumed.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // DPAD_CENTER and ENTER confirm. DPAD_UP moves focus to the wx tab,
            // which sits above.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                MemberLoginPanel.onConfirm(MemberLoginPanel.this);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                MemberLoginPanel.this.wxTab.requestFocus();
                return true;
            } else {
                KeyInterceptor keyInterceptor = MemberLoginPanel.this.keyHandler;
                if (keyInterceptor != null) {
                    // Other keys, such as Left, go to the key handler when one is set; without one
                    // they are not consumed.
                    return ((PanelKeyHandler) keyInterceptor).handleKey(event, keyCode);
                }
                return false;
            }
        }
    }

    public class WXTabKeyListener implements View.OnKeyListener {
        public WXTabKeyListener() {
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // DPAD_CENTER or ENTER confirms; DPAD_DOWN moves focus to the mobile tab below.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                MemberLoginPanel.onConfirm(MemberLoginPanel.this);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                MemberLoginPanel.this.mobileTab.requestFocus();
                return true;
            } else {
                KeyInterceptor keyInterceptor = MemberLoginPanel.this.keyHandler;
                if (keyInterceptor != null) {
                    return ((PanelKeyHandler) keyInterceptor).handleKey(event, keyCode);
                }
                return false;
            }
        }
    }

    public MemberLoginPanel(Context context, View rootView, int maxRetry, int wxFailRes, int failTipRes) {
        // Runs on the main looper. Message 1 shows the scan line and starts its animation, loading
        // the animation and its listener on first use; other messages get default handling.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    MemberLoginPanel.this.scanImage.setVisibility(View.VISIBLE);
                    if (MemberLoginPanel.this.scanAnimation == null) {
                        MemberLoginPanel memberLoginPanel = MemberLoginPanel.this;
                        memberLoginPanel.scanAnimation = AnimationUtils.loadAnimation(memberLoginPanel.context, R.anim.scan_translation);
                        MemberLoginPanel.this.scanAnimation.setAnimationListener(new ScanAnimationListener(MemberLoginPanel.this));
                    }
                    MemberLoginPanel.this.scanImage.startAnimation(MemberLoginPanel.this.scanAnimation);
                    return;
                }
                super.handleMessage(msg);
            }
        };
        this.handler = handler;
        this.context = context;
        this.rootView = rootView;
        this.adFailTextRes = wxFailRes;
        this.wxFailTextRes = failTipRes;
        this.maxRetries = maxRetry;
        this.tipImage = (ImageView) rootView.findViewById(R.id.iv_member_tab_tip);
        this.wxIcon = (ImageView) rootView.findViewById(R.id.iv_tab_wx_icon);
        this.mobileIcon = (ImageView) rootView.findViewById(R.id.iv_tab_mobile_icon);
        this.qrBg = (ImageView) rootView.findViewById(R.id.iv_member_login_qr_bg);
        this.scanImage = (ImageView) rootView.findViewById(R.id.iv_qr_scan);
        this.wxTab = (LinearLayout) rootView.findViewById(R.id.relative_tab_wx);
        this.mobileTab = (LinearLayout) rootView.findViewById(R.id.relative_tab_mobile);
        this.wxInfo = (RelativeLayout) rootView.findViewById(R.id.relative_tab_wx_info);
        this.mobileInfo = (RelativeLayout) rootView.findViewById(R.id.relative_tab_mobile_info);
        this.wxVipInfo = (RelativeLayout) rootView.findViewById(R.id.relative_tab_wx_vip_info);
        RelativeLayout mobileVipInfo = (RelativeLayout) rootView.findViewById(R.id.relative_tab_mobile_vip_info);
        this.wxLine = rootView.findViewById(R.id.view_member_line_wx);
        this.mobileLine = rootView.findViewById(R.id.view_member_line_mobile);
        this.loginContainer = (FrameLayout) rootView.findViewById(R.id.frame_member_login_container);
        this.qrImage = (ImageView) rootView.findViewById(R.id.iv_member_login_qr);
        this.qrTipText = (TextView) rootView.findViewById(R.id.tv_member_login_qr_tip);
        this.stateLayout = (LinearLayout) rootView.findViewById(R.id.linear_member_login_state);
        this.stateImage = (ImageView) rootView.findViewById(R.id.iv_member_login_state);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_member_login_state_tip);
        this.stateText = textView;
        // The line spacing and all sizes below are design dimens scaled by ScreenAdapter.
        textView.setLineSpacing(ScreenAdapter.requireInstance().scaleHeight((int) rootView.getResources().getDimension(R.dimen.p_8)), 1.0f);
        LoginViewImpl loginViewImpl = new LoginViewImpl();
        this.qrPresenter = loginViewImpl;
        int scaleWidth = ScreenAdapter.requireInstance().scaleWidth((int) rootView.getResources().getDimension(R.dimen.p_400));
        // The presenter keeps a back-reference to this panel and renders QR codes at the scaled
        // p_400 width.
        loginViewImpl.panel = this;
        loginViewImpl.qrSize = scaleWidth;
        this.mobileCollapsedHeight = ScreenAdapter.requireInstance().scaleHeight((int) rootView.getResources().getDimension(R.dimen.p_160));
        this.wxExpandedHeight = ScreenAdapter.requireInstance().scaleHeight((int) rootView.getResources().getDimension(R.dimen.p_397));
        this.arrowTranslationY = ScreenAdapter.requireInstance().scaleHeight((int) rootView.getResources().getDimension(R.dimen.p_180));
        // The initial layout matches tab 10, with wx expanded and mobile collapsed.
        StringUtils2.setViewHeight(this.wxTab, this.wxExpandedHeight);
        StringUtils2.setViewHeight(this.mobileTab, this.mobileCollapsedHeight);
        selectTab(10);
        this.wxTab.setOnFocusChangeListener(new WXTabFocusListener());
        this.mobileTab.setOnFocusChangeListener(new LoginTabFocusListener());
        this.mobileTab.setOnKeyListener(new LoginTabKeyListener());
        this.wxTab.setOnKeyListener(new WXTabKeyListener());
        // Clicks confirm the same way as CENTER or ENTER in the key listeners.
        this.wxTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberLoginPanel.onConfirm(MemberLoginPanel.this);
            }
        });
        this.mobileTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberLoginPanel.onConfirm(MemberLoginPanel.this);
            }
        });
    }

    /**
     * Makes the mobile tab the expanded one: it jumps to full height while the wx tab animates
     * down and the wx VIP info is hidden. Without animate, only the arrow restarts.
     */
    public final void animateMobileTab(boolean animate) {
        stopScanAnimation();
        if (animate) {
            StringUtils2.setViewHeight(this.mobileTab, this.wxExpandedHeight);
            StringUtils2.animateViewHeight(this.wxTab, this.mobileCollapsedHeight);
            StringUtils2.hideView(this.wxVipInfo);
        }
        // Clearing first restarts the arrow from the beginning at its new offset; the animation is
        // loaded once and shared by both tabs.
        this.tipImage.clearAnimation();
        this.tipImage.setTranslationY(this.arrowTranslationY);
        if (this.arrowAnimation == null) {
            this.arrowAnimation = AnimationUtils.loadAnimation(this.context, R.anim.arrow_translation);
        }
        this.tipImage.startAnimation(this.arrowAnimation);
    }

    /**
     * Mirror of animateMobileTab: the wx tab animates up, its VIP info reappears, the mobile tab
     * collapses at once and the arrow returns to offset 0.
     */
    public final void animateWxTab(boolean animate) {
        stopScanAnimation();
        if (animate) {
            StringUtils2.animateViewHeight(this.wxTab, this.wxExpandedHeight);
            StringUtils2.showView(this.wxVipInfo);
            StringUtils2.setViewHeight(this.mobileTab, this.mobileCollapsedHeight);
        }
        this.tipImage.clearAnimation();
        this.tipImage.setTranslationY(0.0f);
        if (this.arrowAnimation == null) {
            this.arrowAnimation = AnimationUtils.loadAnimation(this.context, R.anim.arrow_translation);
        }
        this.tipImage.startAnimation(this.arrowAnimation);
    }

    @Override
    public int getCurrentTab() {
        return this.currentTab;
    }

    /**
     * Hides the QR and its tip so a state icon and text can take their place.
     */
    public final void hideStatus() {
        this.qrImage.setVisibility(View.GONE);
        this.qrTipText.setVisibility(View.GONE);
    }

    /**
     * Confirm goes to the exit handler's outer viewCallback when both exist. Otherwise, including
     * when no exit listener is set, a new QR is requested.
     */
    public static void onConfirm(MemberLoginPanel panel) {
        ExitListener exitListener = panel.exitListener;
        boolean consumed = false;
        if (exitListener != null) {
            ViewCallback viewCallback = ((ExitHandler) exitListener).outer.viewCallback;
            if (viewCallback != null) {
                viewCallback.onConfirm();
                consumed = true;
            }
        }
        if (!consumed) {
            panel.qrPresenter.refreshQr();
        }
    }

    /**
     * Shows the failure state with adFailTextRes and schedules a retry; onLoginFail shows
     * wxFailTextRes and does not retry.
     */
    @Override
    public void onLoginError() {
        hideStatus();
        this.stateImage.setImageResource(R.drawable.ic_fail);
        this.stateText.setText(this.adFailTextRes);
        this.stateLayout.setVisibility(View.VISIBLE);
        scheduleRetry();
    }

    @Override
    public void onLoginFail() {
        hideStatus();
        this.stateImage.setImageResource(R.drawable.ic_fail);
        this.stateText.setText(this.wxFailTextRes);
        this.stateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess() {
        hideStatus();
        this.stateImage.setImageResource(R.drawable.ic_success);
        this.stateText.setText(R.string.login_ad_success);
        this.stateLayout.setVisibility(View.VISIBLE);
        StateListener stateListener = this.stateListener;
        if (stateListener != null) {
            LoginSuccessHandler successHandler = (LoginSuccessHandler) stateListener;
            // The success handler's follow-up task runs 500 ms later on its owner's content view.
            successHandler.owner.contentView.postDelayed(new LoginSuccessTask(successHandler), 500L);
        }
        // When the panel was shown for reason "streamInvalid" and a login listener is registered,
        // the HD-refresh flag is set.
        if (LoginManager.instance.loginListener != null && "streamInvalid".equals(this.reason)) {
            BaseOfficialDataSource.setRefreshPlayHd(true);
        }
    }

    @Override
    public void onMenuShown() {
        // The task with id "menu" is stopped only for one configured app key; other keys do
        // nothing.
        if ("com.belviza.tvlive2".equals(AppConfig.appKey)) {
            UserDefinedUtils.stopTaskById("menu");
        }
    }

    /**
     * Like onLoginError, but with the fixed wx_ad_fail text.
     */
    @Override
    public void onWxAdFail() {
        hideStatus();
        this.stateImage.setImageResource(R.drawable.ic_fail);
        this.stateText.setText(R.string.wx_ad_fail);
        this.stateLayout.setVisibility(View.VISIBLE);
        scheduleRetry();
    }

    @Override
    public void setQrBitmap(Bitmap bitmap) {
        this.qrImage.setImageBitmap(bitmap);
        // A new QR replaces any state message still shown.
        this.stateLayout.setVisibility(View.GONE);
        this.qrImage.setVisibility(View.VISIBLE);
        this.qrTipText.setVisibility(View.VISIBLE);
    }

    /**
     * Retries only while the panel is started and loginContainer is not visible. retryCount rises
     * before the check, so with maxRetries 2 the first and second calls each post a refresh 3 s
     * later, and the third posts nothing.
     */
    public final void scheduleRetry() {
        if (this.started && this.loginContainer.getVisibility() != View.VISIBLE) {
            int i = this.retryCount + 1;
            this.retryCount = i;
            if (i > this.maxRetries) {
                return;
            }
            if (this.refreshRunnable == null) {
                this.refreshRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MemberLoginPanel.this.qrPresenter.refreshQr();
                    }
                };
            }
            this.rootView.postDelayed(this.refreshRunnable, 3000L);
        }
    }

    /**
     * Posting defers requestFocus until the view's message queue runs; the method always returns
     * true.
     */
    public boolean requestTabFocus() {
        if (this.currentTab == 10) {
            this.wxTab.post(this.focusWxTab);
        } else {
            this.mobileTab.post(this.focusMobileTab);
        }
        return true;
    }

    public Runnable focusWxTab = new Runnable() {
        @Override
        public void run() {
            MemberLoginPanel.this.wxTab.requestFocus();
        }
    };

    public Runnable focusMobileTab = new Runnable() {
        @Override
        public void run() {
            MemberLoginPanel.this.mobileTab.requestFocus();
        }
    };

    /**
     * Both info areas are reset to the normal background, then the selected tab's line and tip
     * text are shown. The selected tab's info gets tabFocusBg only when that tab lacks focus.
     * Values other than 10 and 20 are stored but leave the lines and tip unchanged.
     */
    public final void selectTab(int loginType) {
        this.currentTab = loginType;
        try {
            this.wxInfo.setBackgroundResource(tabNormalBg);
            this.mobileInfo.setBackgroundResource(tabNormalBg);
        } catch (Throwable ignored) {
        }
        int i = this.currentTab;
        if (i == 10) {
            this.wxLine.setVisibility(View.VISIBLE);
            this.mobileLine.setVisibility(View.GONE);
            if (!this.wxTab.hasFocus()) {
                try {
                    this.wxInfo.setBackgroundResource(tabFocusBg);
                } catch (Throwable ignored) {
                }
            }
            try {
                this.qrTipText.setText(wxTipRes);
            } catch (Throwable ignored) {
            }
        } else if (i == 20) {
            this.wxLine.setVisibility(View.GONE);
            this.mobileLine.setVisibility(View.VISIBLE);
            if (!this.mobileTab.hasFocus()) {
                try {
                    this.mobileInfo.setBackgroundResource(tabFocusBg);
                } catch (Throwable ignored) {
                }
            }
            try {
                this.qrTipText.setText(mobileTipRes);
            } catch (Throwable ignored) {
            }
        }
    }

    public final void stopScanAnimation() {
        // Removing message 1 cancels a scan start still pending from a focus change or show.
        this.handler.removeMessages(1);
        Animation animation = this.scanAnimation;
        if (animation != null) {
            animation.cancel();
        }
        this.scanImage.clearAnimation();
        this.scanImage.setVisibility(View.GONE);
    }

    /**
     * Icons load only on the first show, detected by a null wx icon drawable. The saved login type
     * picks the tab, and the tabs are resized only when it differs from the current one. Login and
     * the 1.5 s scan start run only when not already started, so repeated shows just refresh the
     * tab state.
     */
    public void show(ChannelGroupOuterClass.Channel channel, String reason) {
        this.reason = reason;
        if (this.wxIcon.getDrawable() == null) {
            UserDefinedUtils.loadImage(this.context, R.drawable.ic_scan_qr, this.scanImage);
            UserDefinedUtils.loadImage(this.context, R.drawable.ic_wx, this.wxIcon);
            UserDefinedUtils.loadImage(this.context, R.drawable.ic_mobile, this.mobileIcon);
            UserDefinedUtils.loadImage(this.context, R.drawable.ic_tab_tip, this.tipImage);
            UserDefinedUtils.loadImage(this.context, R.drawable.bg_big_login_qr, this.qrBg);
        }
        int loginType = DeviceInfoManager.getInstance(this.context).getLoginType();
        boolean changed = loginType != this.currentTab;
        selectTab(loginType);
        if (this.currentTab == 10) {
            animateWxTab(changed);
        } else {
            animateMobileTab(changed);
        }
        this.rootView.setVisibility(View.VISIBLE);
        if (!this.started) {
            this.handler.sendEmptyMessageDelayed(1, 1500L);
            this.qrPresenter.startLogin(this.reason, channel);
        }
        this.started = true;
    }

    /**
     * Polling stops and the session is cleared only after a show. started is reset so the next
     * show starts login again.
     */
    public void hide() {
        this.rootView.setVisibility(View.GONE);
        if (this.started) {
            LoginViewImpl loginViewImpl = this.qrPresenter;
            if (loginViewImpl != null) {
                loginViewImpl.polling = false;
                LoginManager.instance.clearSessionFor(loginViewImpl.session);
            }
        }
        this.started = false;
    }
}
