/*
 * Shows the exit-confirmation dialog as one shared full-screen fragment that also acts as the
 * exit-ad callback. onCreateView builds the view through setupView and then creates the ad
 * presenter. setupView fills the labels from the ExitStateHolder response, loads the QR image, and
 * wires the buttons, key handling and the boot auto-start switch. onResume asks the presenter to
 * show into the root layout at most once per start, and onStop releases the presenter. The
 * presenter calls back into switchChannel, restoreFocus and isAttached, while callers supply the
 * positive and negative actions through the two setters.
 */
package com.ralredor.tvlive2.home.exitprompt;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.Logger2;
import app.core.AppConfig;
import app.core.AppConfigManager;
import app.core.ChannelPlayStats;
import app.core.LiveChannelManager;
import app.core.PluginInvoker2;
import app.core.PluginUpgradeAgent;
import app.core.RiskQrCodeView;
import app.core.SceManager;
import app.core.SystemInfo;
import app.core.ToastUtils;
import app.core.UserDefinedUtils;
import com.ralredor.tvcore.ad.source.AdSourceFactory;
import com.ralredor.tvcore.ad.source.ExitAdContract;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.net.NetHelper;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.SwitchButton;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.exit.ExitResponse;
import com.ralredor.tvlive2.home.exit.ExitStateHolder;
import com.umeng.analytics.MobclickAgent;

public class ExitDialogFragment extends BaseDialogFragment implements View.OnKeyListener, AdSourceFactory.Callback {

    private TextView versionText, titleText, contactText;
    private TextView bootMessage;
    private Button negativeButton, positiveButton;
    private RelativeLayout exitLayout;
    private LinearLayout bootSwitchLayout;
    private SwitchButton bootSwitch;
    private ExitStateHolder exitManager;
    private ExitResponse exitResponse;
    /**
     * Set in onPause and cleared in setupView, so onResume only restores focus after a real pause.
     * On first display, focus comes from the posted request in setupView instead.
     */
    private boolean paused = false;
    /**
     * Remembered when DPAD_RIGHT is pressed while an ad is showing; restoreFocus returns focus
     * here, or to the positive button when nothing was recorded.
     */
    private View focusedView;
    private View.OnClickListener positiveListener, negativeListener;
    private ImageView qrImage;
    private View savedFocus;
    /**
     * Shared instance handed out by getInstance; onDestroy clears it so the next call builds a
     * fresh fragment.
     */
    private static ExitDialogFragment instance;
    private AppConfigManager launchConfig;
    private RelativeLayout rootLayout;
    private ExitAdContract.Presenter adController;
    /**
     * Keeps a pause/resume cycle without a stop from showing the ad twice; onStop resets it.
     */
    private boolean adRequested = false;

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

	@Override
	public void onAttach(Activity activity) {
		// Read here because setupBootSwitch, which runs later from onCreateView, needs it for the
		// auto-start state.
		launchConfig=AppConfigManager.instance;
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

    /**
     * Creates the fragment lazily; the full-screen style is applied only when a new instance is
     * built.
     */
    public static ExitDialogFragment getInstance() {
        if (instance == null) {
            instance = new ExitDialogFragment();
            instance.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme); 
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Logger2.log("ExitDialogFragment", "onCreateView");
        View view = inflater.inflate(R.layout.dialog_exit_prompt, null);
        // Same id that setupView later looks up as exitLayout, so the ad is shown in the layout
        // that dismisses the dialog when tapped.
        rootLayout = (RelativeLayout) view.findViewById(R.id.ll_dialog_exit);
        setupView(view);
        // Assigned after setupView, which is safe because the click listeners there read
        // adController only when clicked.
        adController = AdSourceFactory.create(context);
        return view;
    }

    @Override
    public void onResume() {
    	Logger2.log("ExitDialogFragment", "onResume");
        super.onResume();
        if (!adRequested) {
            adRequested = true;
            adController.show(rootLayout,this);
        }
        // Focus saved in onPause may be null when nothing was focused, in which case nothing is
        // requested.
        if (paused && savedFocus != null) {
            savedFocus.requestFocusFromTouch();
        }
    }

    @Override
    public void onPause() {
        paused = true;
        savedFocus = getView().findFocus();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing here and clearing the flag makes the next onResume after a restart request the
        // ad again.
        adController.release();
        adRequested = false;
    }

    @Override
    public void setupView(View view) {
        versionText = (TextView) findView(view, R.id.tv_prompt_version);
        exitManager = ExitStateHolder.getInstance();
        exitResponse = exitManager.getResponse();
        
        //版本内容，1，代表测试标识，2，当前版本， 3，当前插件版本
        String label = "release".equals("release") ? getString(R.string.app_verison) : "release";
        versionText.setText(label +" "+ AppConfig.appSecret+" ("+PluginInvoker2.getPluginVersion(this.context)+"_"+
                PluginUpgradeAgent.instance.getInstalledVersion(this.context,"tvcore")+"_"+SceManager.getInstance().getServiceVersion()+")");
        
        
        titleText = (TextView) findView(view, R.id.tv_prompt_title);
        contactText = (TextView) findView(view, R.id.tv_prompt_contact_us);
        negativeButton = (Button) findView(view, R.id.btn_prompt_negative);
        positiveButton = (Button) findView(view, R.id.btn_prompt_positive);
        qrImage = (ImageView) findView(view, R.id.iv_prompt_qr);
        bootSwitch = (SwitchButton) findView(view, R.id.switch_btn_prompt_boot);
        bootSwitchLayout = (LinearLayout) findView(view, R.id.linear_promp_boot_switch);
        bootMessage = (TextView) findView(view, R.id.tv_prompt_boot_meg);
        // The custom-channel label is used only when the global switch allows it and a
        // user-defined channel group exists. The same flag later decides which server-supplied
        // text may replace it.
        boolean isUserCustom = (GlobalSwitchConfig.getInstance(context).isShowTypeOne() && LiveChannelManager.instance.getGroupByType("tvlive_userdefined_identifier")!=null);
        if (isUserCustom) {
            negativeButton.setText(getString(R.string.user_custom_channel));
        } else {
            negativeButton.setText(getString(R.string.cancel_exit_app));
        }
        
        // Server text replaces the default labels only when the holder reports the prompt as
        // shown, and only for fields that are non-empty.
        if (exitManager.isShown() && exitResponse != null) {
            if (!TextUtils.isEmpty(exitResponse.getTitle())) {
                titleText.setText(exitResponse.getTitle());
            }
            if (!TextUtils.isEmpty(exitResponse.getContact())) {
                contactText.setText(exitResponse.getContact());
            }
            if (isUserCustom && !TextUtils.isEmpty(exitResponse.getCustomChannel())){
                negativeButton.setText(exitResponse.getCustomChannel());
            } else if (!isUserCustom && !TextUtils.isEmpty(exitResponse.getBtncancelText())){
                negativeButton.setText(exitResponse.getBtncancelText());
            }
            if (!TextUtils.isEmpty(exitResponse.getBtnokText())) {
                positiveButton.setText(exitResponse.getBtnokText());
            }
        }
        loadQrImage();

        negativeButton.setOnKeyListener(this);
        positiveButton.setOnKeyListener(this);
        exitLayout = (RelativeLayout) findView(view, R.id.ll_dialog_exit);

        // Posted so the focus request runs once the view is attached, not during inflation.
        view.post(new Runnable() {
            @Override
            public void run() {
                positiveButton.requestFocusFromTouch();
            }
        });
        paused = false;

        // This listener does not dismiss the dialog; the actual exit is left to the caller's
        // positive listener, which runs after the refresh, the ad notification and tracking.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportExit();
                adController.onExit();
                UserDefinedUtils.trackEvent(context, "exit_dialog_button_ok");
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });

        // Dismisses before calling the caller's listener, so that listener runs with the dialog
        // already closing.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                UserDefinedUtils.trackEvent(context, "exit_dialog_button_cancel");
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });

        // A tap outside the buttons counts as a dismiss for the ad presenter.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adController.onDismiss();
                dismissAllowingStateLoss();
            }
        });
        positiveButton.setNextFocusUpId(R.id.switch_btn_prompt_boot);
        setupBootSwitch();
        // Only hidden, not removed, so its listeners stay wired on mobile devices.
        if (SystemInfo.getInstance(context).isMobile())
        {
        	bootSwitchLayout.setVisibility(View.GONE);
        }
        UserDefinedUtils.trackEvent(context, "exit_dialog_show_count");
    }
    
    private void loadQrImage() {
        final String qrUrl = ExitStateHolder.getInstance().getExitQrUrl();
        // Wait for layout so the QR code can be sized to the view width
        qrImage.post(new Runnable() {
            @Override
            public void run() {
                qrImage.setImageBitmap(RiskQrCodeView.createQrCode(Integer.valueOf(R.drawable.ic_launcher), context, qrUrl, qrImage.getWidth(), 2));
            }
        });
    }
    
    /**
     * Both the initial state and later changes set the message text in the same way. Only user
     * changes write the "auto_start" preference, through apply(), which does not wait for the
     * write to finish.
     */
    private void setupBootSwitch(){
    	if (launchConfig.isAutoStart()) {
    		bootSwitch.setChecked(true);
    		bootMessage.setText(R.string.boot_launch);
		}else {
			bootSwitch.setChecked(false);
			bootMessage.setText(R.string.boot_not_launch);
		}
    	bootSwitch.setOnCheckChangeListener(new SwitchButton.OnCheckChangeListener() {
			
			@Override
			public void onCheckedChanged(boolean v) {
				launchConfig.liveConfigPrefs.editor.putBoolean("auto_start", v).apply();
				if (v) {
					bootMessage.setText(R.string.boot_launch);
				}else {
					bootMessage.setText(R.string.boot_not_launch);
				}
			}
		});
    	
    	bootSwitchLayout.setOnKeyListener(this);
    	
    	// Clicking the row toggles the switch; tracking fires only when it is turned on.
    	bootSwitchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isCheck = bootSwitch.isChecked();
				bootSwitch.setChecked(!isCheck);
				if (!isCheck)
					UserDefinedUtils.trackEvent(context, "settingcenter_open_automatically");
			}
		});
    }

    private void reportExit() {
        NetHelper.refresh();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        	
        	// On the boot row, LEFT turns the switch off and RIGHT turns it on. The key is
        	// consumed only when the state actually changes, otherwise it falls through so normal
        	// focus movement still works.
        	if(v==bootSwitchLayout) {
        		if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&bootSwitch.isChecked()) {
        			bootSwitch.setChecked(false);
        			return true;
        		}else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT&&!bootSwitch.isChecked()) {
        			bootSwitch.setChecked(true);
        			return true;
        		}
        	}
        	
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && adController.isAdShowing()) {
                focusedView = v;
            }
            // Channel and number keys close the dialog and go on to the activity
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP || (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) {
                dismissAllowingStateLoss();
                // The activity's own key handling decides the result, for example a channel-up
                // press switches channels after the dialog closes.
                result = getActivity().onKeyDown(keyCode, event);
            }
        }
        // False for all other keys and for ACTION_UP, leaving default focus and click handling in
        // place.
        return result;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void showDialog(FragmentManager manager, String tag) {
        super.showDialog(manager, tag);
    }

    /**
     * Stored and called only on click; with null, the click performs only the built-in steps.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    @Override
    public void switchChannel(String channelIdentifier, String from) {
        Channel channel = LiveChannelManager.instance.getChannelById(channelIdentifier);
        if (channel != null && getActivity() != null && getActivity() instanceof LiveVideoActivity && ((LiveVideoActivity) getActivity()).getPlayerController() != null) {
        	MobclickAgent.onEvent(getContext(),"ok_close_specificchannel",from);
            PlayController liveController = ((LiveVideoActivity) getActivity()).getPlayerController();
            ChannelPlayStats.startPlay("退出推荐频道");

            if (!liveController.isInCurrentList(channel)) {
                ChannelGroup category = LiveChannelManager.instance.getGroupOfChannel(channel);
                PlayController.currentGroup = category;
                liveController.channelList = LiveChannelManager.instance.getChannelsOf(category);
            }
            liveController.switchChannel(channel);
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToast(context, "该节目失联了，过会再看看", R.drawable.ic_negative);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void restoreFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
        } else {
            positiveButton.requestFocus();
        }
    }

    @Override
    public boolean isAttached() {
        // isDetached is true only after an explicit detach, so a fragment that was removed without
        // detaching still reports as attached.
        return !isDetached();
    }
}
