/*
 * Builds and runs the full-screen exit prompt: version info, title, contact, a QR image and
 * OK/cancel buttons whose texts can come from ExitManager's exit config, plus an ad area filled on
 * resume. onCreateView wires the views and sets adController, which onKey, onResume and onStop
 * cast to ExitAdManager, so all three need onCreateView to have run first. onResume either inserts
 * a no-ad view for users with ad equity or asks ExitAdManager to show an exit ad. onStop undoes
 * that, reports ad statistics and resets the flags so the next resume sets the ad up again. The
 * static instance makes getInstance return one shared dialog until onDestroy.
 */
package app.core;


import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralredor.tvcore.ad.model.ExitRecommend;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.exit.ExitDocResponse;
import com.ralredor.tvcore.exit.ExitResponse;
import com.belviza.tvlive2.R;

/**
 * 退出对话框页面
 **/
public class ExitDialogFragment extends BaseDialogFragment implements View.OnKeyListener, ExitAdManager.ExitChannelListener {
    public TextView versionText;
    public TextView titleText;
    public TextView contactText;
    public FrameLayout qrContainer;
    public ImageView qrImage;
    public Button negativeButton;
    public Button positiveButton;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    public RelativeLayout rootLayout;
    /**
     * Set by onPause and cleared on each view creation; onResume restores focus only while it is
     * set.
     */
    public boolean focusRestorePending = false;
    /**
     * The view that had focus at the last pause.
     */
    public View savedFocusView;
    public AdLifecycleCallback adController;
    public ExitManager configManager;
    public ExitResponse exitResponse;
    public RelativeLayout adContainer;

    /**
     * Shared dialog for getInstance; cleared in onDestroy so the next call builds a new one.
     */
    public static ExitDialogFragment instance;
    /**
     * The button that got a D-pad right press while an exit ad was ready.
     */
    public View keyTargetView;
    public NoAdExitView exitAdView;
    /**
     * Limits the ad setup in onResume to once per start; onStop clears it.
     */
    public boolean initialized = false;
    /**
     * True when the no-ad view was shown instead of an exit ad, which tells onStop which teardown
     * to run.
     */
    public boolean adViewShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info("ExitDialogFragment", "onCreateView");
        View view = inflater.inflate(R.layout.dialog_exit_prompt,null);
        adContainer = (RelativeLayout) view.findViewById(R.id.relative_exit_ad_container);
        versionText = (TextView) view.findViewById(R.id.tv_prompt_version);

        configManager = ExitManager.getInstance();
        exitResponse = configManager.getExitResponse();
        String version = getString(R.string.app_verison);
        versionText.setText(version + " " + AppConfig.appSecret
                + " (" + PluginInvoker2.getPluginVersion(context)
                + "_" + PluginUpgradeAgent.instance.getInstalledVersion(context, "tvcore")
                + "_" + SceManager.getInstance().getServiceVersion()
                + ")");

        titleText = (TextView) view.findViewById(R.id.tv_prompt_title);
        contactText = (TextView) view.findViewById(R.id.tv_prompt_contact_us);
        negativeButton = (Button) view.findViewById(R.id.btn_prompt_negative);
        positiveButton = (Button) view.findViewById(R.id.btn_prompt_positive);

        qrContainer = (FrameLayout) view.findViewById(R.id.linear_prompt_qr_container);
        qrImage = (ImageView) view.findViewById(R.id.iv_prompt_qr);
        boolean bOneGroup = GlobalSwitchConfig.getInstance(context).isShowTypeOne();
        // The custom-channel label needs three things: the type-one switch on, a user-defined
        // group present, and the config's cancel jump naming that group (case-insensitive).
        // Otherwise the plain cancel text is used.
        boolean isCustomChannel = bOneGroup
                && LiveChannelManager.instance.getGroupByType("tvlive_userdefined_identifier") != null;
        boolean bCustomerJump = exitResponse != null && !TextUtils.isEmpty(exitResponse.getCancelBtnJump()) &&
                "tvlive_userdefined_identifier".equalsIgnoreCase(exitResponse.getCancelBtnJump());
        if (isCustomChannel && bCustomerJump) {
            negativeButton.setText(getString(R.string.user_custom_channel));
        } else {
            negativeButton.setText(getString(R.string.cancel_exit_app));
        }
        // Config texts replace the defaults only when ExitManager reports isShown; empty config
        // values keep the defaults.
        if (configManager.isShown()) {
            if (exitResponse != null) {
                if (!TextUtils.isEmpty(exitResponse.getTitle())) {
                    titleText.setText(exitResponse.getTitle());
                }
                if (!TextUtils.isEmpty(exitResponse.getContact())) {
                    contactText.setText(exitResponse.getContact());
                }
                // The config's cancel text is applied unless the jump targets the custom group and
                // no such group exists, in which case the plain cancel text stays; when the group
                // exists, the config text replaces the custom label.
                if (isCustomChannel || !bCustomerJump) {
                    if (!TextUtils.isEmpty(exitResponse.getCancelBtnText())) {
                        negativeButton.setText(exitResponse.getCancelBtnText());
                    }
                }
                if (!TextUtils.isEmpty(exitResponse.getBtnokText())) {
                    positiveButton.setText(exitResponse.getBtnokText());
                }
            }
        }

        qrContainer.setBackgroundResource(R.color.white_0);
        String exitQrWithParams = ExitManager.getInstance().getExitQrWithParams();
        // Loads the QR image once the view has been laid out.
        qrImage.post(new CoverImageLoader(this,exitQrWithParams));
        // 按键监听：记录焦点，并处理换台键和数字键
        negativeButton.setOnKeyListener(this);
        positiveButton.setOnKeyListener(this);
        rootLayout = (RelativeLayout) view.findViewById(R.id.ll_dialog_exit);
        // Initial focus is requested after the view is attached.
        view.post(new RequestFocusRunnable(this));
        focusRestorePending = false;
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));
        rootLayout.setOnClickListener(new PlayerClickListener(this));
        UserDefinedUtils.trackEvent(context,"exit_dialog_show_count");
        // Set here and cast to ExitAdManager by the key, resume and stop handlers.
        adController = ExitAdManager.getInstance(context);
        return view;
    }

    @Override
    public void onDestroy() {
        // Lets getInstance create a new dialog once this one is gone.
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events are handled; all others are left to default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // D-pad right only records the button when an ad loader is ready; the key is not consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            BaseAdView adLoader = ((ExitAdManager) adController).currentAdManager;
            if (adLoader != null ? adLoader.isReady() : false) {
                keyTargetView = v;
            }
        }
        // 换台键和数字键：关闭对话框并交给页面处理
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP ||
                (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) {
            // Example: pressing 5 closes the dialog, and the activity's onKeyDown for KEYCODE_5
            // decides whether the key counts as handled.
            dismissDialog();
            return getActivity().onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onPause() {
        // Remembered so onResume can put focus back on the same button.
        focusRestorePending = true;
        savedFocusView = getView().findFocus();
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger2.info("ExitDialogFragment", "onResume");
        super.onResume();
        // Runs once per start; onStop resets initialized.
        if (!initialized) {
            initialized = true;
            if (DeviceInfoManager.getPreAdEquity(context)) {
                adViewShown = true;
                if (exitAdView == null) {
                    exitAdView = new NoAdExitView(getContext());
                }
                NoAdExitView adView = exitAdView;
                ExitDocResponse exitDoc = ExitDocManager.getInstance().exitDoc;
                String noAdPic;
                // Without an exit doc the picture is empty, which hides the countdown text below.
                if (exitDoc == null) {
                    noAdPic = "";
                } else {
                    noAdPic = exitDoc.getNoAdPic();
                }
                RelativeLayout layout = adContainer;
                // Shows the free-ad end time from Analytics, formatted by FormatUtils.
                adView.countdownText.setText(adView.context.getString(R.string.member_ad_equity_info,
                        FormatUtils.formatDate(Analytics.getFreeAdTime(adView.context))));
                if (TextUtils.isEmpty(noAdPic)) {
                    adView.countdownText.setVisibility(View.GONE);
                }
                UserDefinedUtils.loadImageWithListener(adView.context, noAdPic, adView.backgroundImage, (ImageLoadListener) null);
                adView.container = layout;
                // Detaches the view from this container and from any other parent first, since
                // addView throws for a view that already has a parent; index 0 puts it behind the
                // container's other children.
                layout.removeView(adView.rootView);
                try {
                    if (adView.rootView.getParent() != null) {
                        ((ViewGroup) adView.rootView.getParent()).removeView(adView.rootView);
                    }
                } catch (Exception e) {
                }
                layout.addView(adView.rootView, 0);
                AdReport statistics = new AdReport("ad_exit");
                statistics.report(context, false);
            } else {
                adViewShown = false;
                FragmentActivity activity = getActivity();
                Context currentContext = getContext();
                ExitAdManager manager = (ExitAdManager) adController;
                // Registers this dialog for channel callbacks and starts the check timing before
                // the ad request.
                manager.channelListener = this;
                manager.statistics.markCheckStart();
                manager.showExitAd(activity, currentContext,
                        "AD_APP_ID_PLACEHOLDER", "AD_APP_KEY_PLACEHOLDER", adContainer, this);
            }
        }
        // Focus is restored only when resuming after a pause.
        if (!focusRestorePending) {
            return;
        }
        if (savedFocusView != null) {
            // requestFocusFromTouch also leaves touch mode if needed, so the saved button gets
            // focus back.
            savedFocusView.requestFocusFromTouch();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes whichever ad setup onResume chose.
        if (adViewShown) {
            if (exitAdView != null) {
                exitAdView.container.removeView(exitAdView.rootView);
            }
        } else {
            ExitAdManager manager = (ExitAdManager) adController;
            ExitRecommend recommend = manager.currentAd;
            // SDK ads record the third-party show time from uptimeMillis before reporting; other
            // ads use markDsjShowTime; with no current ad nothing is reported.
            if (recommend != null && recommend.isSdk()) {
                manager.statistics.thirdPartyShowTime = SystemClock.uptimeMillis();
                manager.statistics.report(manager.context, false);
            } else if (manager.currentAd != null) {
                manager.statistics.markDsjShowTime();
                manager.statistics.report(manager.context, false);
            }
            // Detaches the loader and clears the manager's ad fields, so no ad state from this
            // dialog stays on the shared manager.
            BaseAdView adLoader = manager.currentAdManager;
            if (adLoader != null) {
                adLoader.detach();
            }
            manager.currentAdManager = null;
            manager.currentAd = null;
            // Clears the listener only if it is still this dialog, leaving one set by any other
            // caller in place.
            if (manager.channelListener == this) {
                manager.channelListener = null;
            }
        }
        // Reset on both paths so the next onResume sets the ad up again.
        adViewShown = false;
        initialized = false;
    }

    public boolean isAttached() {
        // Negates Fragment.isDetached, so it is also true before the fragment has been added.
        return !isDetached();
    }

    /**
     * The one exit dialog (created on first use with the full-screen style; onDestroy clears it).
     */
    public static ExitDialogFragment getInstance() {
        if (instance == null) {
            instance = new ExitDialogFragment();
            // Normal dialog style with the full-screen dialog theme.
            instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    /**
     * Shows the dialog unless it is already added; allowed after the host saved its state.
     */
    public void showSafely(FragmentManager manager, String tag) {
        showDialog(manager, tag);
    }

    /**
     * What OK does (the screen finishes); without one OK closes the screen itself.
     */
    public void setOkListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    /**
     * What cancel does after the dialog has closed.
     */
    public void setCancelListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    /**
     * The exit config the dialog shows (null until ExitManager has one).
     */
    public ExitResponse getExitResponse() {
        return exitResponse;
    }
}
