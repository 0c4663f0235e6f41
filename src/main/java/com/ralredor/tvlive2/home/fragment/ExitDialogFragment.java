/*
 * Shows a full-screen exit confirmation dialog for the live TV app, kept as one shared instance
 * that getInstance creates and onDestroy clears. onCreateView calls setupView, which fills the
 * version, title, contact and button texts from the ExitManager response, draws a QR code and
 * wires the key and click handlers; onCreateView then creates the ad presenter. The presenter is
 * bound to the root layout on the first resume after each start and unbound in onStop. As the
 * AdHelper listener, the fragment lets the presenter play a recommended channel, return focus to a
 * button and check whether the dialog is still attached. OK and cancel clicks end by running
 * callbacks the caller supplies through setOkListener and setCancelListener.
 */
package com.ralredor.tvlive2.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.Logger2;
import app.core.AppConfig;
import app.core.ChannelPlayStats;
import app.core.ExitManager;
import app.core.LiveChannelManager;
import app.core.PluginInvoker2;
import app.core.PluginUpgradeAgent;
import app.core.RiskQrCodeView;
import app.core.SceManager;
import app.core.UserDefinedUtils;
import com.ralredor.tvcore.ad.presenter.AdHelper;
import com.ralredor.tvcore.ad.presenter.AdViewBinder;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.exit.ExitResponse;
import com.ralredor.tvcore.net.NetHelper;
import com.umeng.analytics.MobclickAgent;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.belviza.tvlive2.utils.ToastUtil;
import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
 * Listens to keys on both buttons and receives callbacks from the ad presenter created in
 * onCreateView.
 */
public class ExitDialogFragment extends BaseDialogFragment implements View.OnKeyListener, AdHelper.Listener {

    @Override
    public void onDestroy() {
        // Clearing the static reference makes the next getInstance call build a new fragment
        // rather than hand back a destroyed one.
        instance = null;
        super.onDestroy();
    }

    /**
     * Snapshot taken in setupView; it may be null, so every read in setupView checks it first.
     */
    private ExitResponse exitResponse;

    /**
     * Shared dialog returned by getInstance; reset to null in onDestroy.
     */
    private static ExitDialogFragment instance;
    /**
     * Assigned in onAttach from ExitManager.getInstance(); setupView reads exitManager instead,
     * taken from the same call.
     */
    private ExitManager configManager;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private TextView titleText, versionText;
    private TextView contactText;
    private ImageView qrImage;
    private Button cancelButton;
    private Button okButton;
    private ExitManager exitManager;
    /**
     * The button that had focus when the user pressed right toward the poster; requestInitialFocus
     * sends focus back to it.
     */
    private View lastFocusedView;
    private RelativeLayout rootLayout;
    private AdViewBinder.Callback exitPresenter;
    private RelativeLayout exitLayout;
    /**
     * Set in onPause and reset in setupView, so onResume restores focus only when coming back from
     * a pause.
     */
    private boolean wasPaused = false;
    /**
     * Guards onResume so the presenter is bound once between a start and the matching onStop.
     */
    private boolean hasBoundPresenter = false;

    public ExitResponse getExitResponse() {
        return exitResponse;
    }

    /**
     * Focused view captured in onPause and focused again in onResume.
     */
    private View savedFocusView;

    @Override
    public void onAttach(Activity activity) {
        configManager = ExitManager.getInstance();
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The full-screen style is set only when the instance is created; later calls return the same
     * object unchanged.
     */
    public static ExitDialogFragment getInstance() {
        if (instance == null) {
            instance = new ExitDialogFragment();
            instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug("ExitDialogFragment", "onCreateView");
        View view = inflater.inflate(R.layout.dialog_exit_prompt, null);
        rootLayout = (RelativeLayout) view.findViewById(R.id.ll_dialog_exit);
        setupView(view);
        // Created after setupView, which is fine because the handlers wired there read
        // exitPresenter only when a click happens.
        exitPresenter = AdHelper.create(context);
        return view;
    }

    @Override
    public void onResume() {
        Logger2.debug("ExitDialogFragment", "onResume");
        super.onResume();
        // Only bind the exit presenter if it hasn't been bound before.
        if (!hasBoundPresenter) {
            hasBoundPresenter = true;
            exitPresenter.bind(rootLayout, this);
        }
        // On the first resume nothing is restored here; the focus request posted in setupView puts
        // focus on the OK button instead.
        if (wasPaused && savedFocusView != null) {
            savedFocusView.requestFocusFromTouch();
        }
    }

    @Override
    public void onPause() {
        wasPaused = true;
        savedFocusView = getView().findFocus();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinding and clearing the flag let the next onResume bind the presenter again after the
        // dialog is restarted.
        exitPresenter.unbind();
        hasBoundPresenter = false;
    }

    @Override
    public void setupView(View view) {
        // findViews
        versionText = (TextView) findView(view, R.id.tv_prompt_version);

        exitManager = ExitManager.getInstance();
        exitResponse = exitManager.getExitResponse();
        // The build is a release build: the string resource stands in place of the build type.
        // The text reads "<build> <versionName> (<decoder>_<tvcore>_<sdk>)".
        String build = getString(R.string.app_verison);
        versionText.setText(build + " " + AppConfig.appSecret + " (" + PluginInvoker2.getPluginVersion(context) + "_"
                + PluginUpgradeAgent.instance.getInstalledVersion(context, "tvcore") + "_" + SceManager.getInstance().getServiceVersion()+ ")");

        titleText = (TextView) findView(view, R.id.tv_prompt_title);
        contactText = (TextView) findView(view, R.id.tv_prompt_contact_us);
        cancelButton = (Button) findView(view, R.id.btn_prompt_negative);
        okButton = (Button) findView(view, R.id.btn_prompt_positive);
        qrImage = (ImageView) findView(view, R.id.iv_prompt_qr);

        // isCustom needs both the global switch and an existing user-defined group;
        // isCustomCancelBtn needs the server to point the cancel button at that same group
        // identifier.
        boolean isCustom = false, isCustomCancelBtn = false;
        if (GlobalSwitchConfig.getInstance(context).isShowTypeOne() && LiveChannelManager.instance.getGroupByType("tvlive_userdefined_identifier") != null) {
            isCustom = true;
        }
        if (exitResponse != null && !TextUtils.isEmpty(exitResponse.getCancelBtnJump()) && "tvlive_userdefined_identifier".equals(exitResponse.getCancelBtnJump())) {
            isCustomCancelBtn = true;
        }
        // Both true gives the custom-channel label; any other combination gives the plain cancel
        // label.
        if (isCustom && isCustomCancelBtn) {
            cancelButton.setText(getString(R.string.user_custom_channel));
        } else {
            cancelButton.setText(getString(R.string.cancel_exit_app));
        }

        // Server texts replace the layout defaults only when the exit manager reports it is shown;
        // empty fields keep the defaults.
        if (exitManager.isShown() && exitResponse != null) {
            if (!TextUtils.isEmpty(exitResponse.getTitle())) {
                titleText.setText(exitResponse.getTitle());
            }

            if (!TextUtils.isEmpty(exitResponse.getContact())) {
                contactText.setText(exitResponse.getContact());
            }

            // Example: switch off (isCustom false) with the server targeting the custom group
            // (isCustomCancelBtn true) makes this false, so the plain cancel label stays instead
            // of a server text that names an unavailable group.
            if ((isCustom || !isCustomCancelBtn) && !TextUtils.isEmpty(exitResponse.getCancelBtnText())) {
                cancelButton.setText(exitResponse.getCancelBtnText());
            }

            if (!TextUtils.isEmpty(exitResponse.getBtnokText())) {
                okButton.setText(exitResponse.getBtnokText());
            }
        }

        loadQrImage();
        cancelButton.setOnKeyListener(this);
        okButton.setOnKeyListener(this);

        exitLayout = (RelativeLayout) findView(view, R.id.ll_dialog_exit);

        // Posted so the focus request runs after the view has been attached and laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                okButton.requestFocusFromTouch();
            }
        });

        wasPaused = false;

        // OK does not dismiss the dialog itself; it refreshes the network helper, tells the
        // presenter, records the event and leaves the rest to the caller's listener.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOkClick();
                exitPresenter.onExitConfirmed();
                UserDefinedUtils.trackEvent(context, "exit_dialog_button_ok");
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });

        // Cancel dismisses before notifying, so the caller's listener runs with the dialog already
        // closing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                UserDefinedUtils.trackEvent(context, "exit_dialog_button_cancel");
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // This layout has the same id as rootLayout, so a tap on the dialog background closes it
        // after telling the presenter.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPresenter.onOutsideClick();
                dismissAllowingStateLoss();
            }
        });

        onViewsReady();

        UserDefinedUtils.trackEvent(context, "exit_dialog_show_count");
    }
    
    // Renders the QR code once the image view has been laid out and its width is known.
    private void loadQrImage() {
        // The URL is read now, but drawing waits for the posted runnable because the QR size comes
        // from the laid-out width.
        final String qrUrl = ExitManager.getInstance().getExitQrWithParams();
        qrImage.post(new Runnable() {
            @Override
            public void run() {
                qrImage.setImageBitmap(RiskQrCodeView.createQrCode(R.drawable.ic_launcher, context, qrUrl, qrImage.getWidth(), 2));
            }
        });
    }

    private void onViewsReady() {

    }

    private void reportOkClick() {
        NetHelper.refresh();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean done = false;
        // Only key-down events are handled; key-up and every other key return false so normal
        // focus movement still works.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && exitPresenter.hasPoster()) {
                    // Remember the button that had focus before moving right to the poster.
                    lastFocusedView = v;
                }

            // Channel up/down and digit keys close the dialog and are passed on to the activity.
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP || (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) {
                dismissAllowingStateLoss();
                // The activity's answer becomes this listener's result, so the key counts as
                // consumed only if the activity handled it.
                done = getActivity().onKeyDown(keyCode, event);
            }
        }
        return done;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void showSafely(FragmentManager manager, String tag) {
        super.showSafely(manager, tag);
    }

    public void setOkListener(View.OnClickListener listener) {
        okListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void switchToChannel(String channelNumber, String label) {
        Channel channel = LiveChannelManager.instance.getChannelById(channelNumber);
        // Playing needs the channel, a LiveVideoActivity host and its player controller; if any is
        // missing the user gets a toast and the dialog closes.
        if (channel != null && getActivity() != null && getActivity() instanceof LiveVideoActivity && ((LiveVideoActivity) getActivity()).getPlayerController() != null) {
            MobclickAgent.onEvent(getContext(), "ok_close_specificchannel", label);
            PlayController playController = ((LiveVideoActivity) getActivity()).getPlayerController();
            ChannelPlayStats.startPlay("退出推荐频道");
            boolean exist = playController.isInCurrentList(channel);
            // A channel outside the current list makes its whole group the current group and list,
            // so switchChannel finds it there.
            if (!exist) {
                ChannelGroup category = LiveChannelManager.instance.getGroupOfChannel(channel);
                //点击后将该频道添加到播放列表
                PlayController.currentGroup = category;
                playController.channelList = LiveChannelManager.instance.getChannelsOf(category);
            }
            playController.switchChannel(channel);
            this.dismissAllowingStateLoss();
        } else {
            ToastUtil.show(context, "该节目失联了，过会再看看", R.drawable.ic_negative, 0f);
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void requestInitialFocus() {
        // Focus goes back to the button the user left for the poster, or to OK when the user never
        // moved right.
        if (lastFocusedView != null) {
            lastFocusedView.requestFocus();
        } else {
            okButton.requestFocus();
        }
    }

    @Override
    public boolean isActive() {
        // The presenter treats the dialog as active until it is detached from its activity.
        return !isDetached();
    }
}
