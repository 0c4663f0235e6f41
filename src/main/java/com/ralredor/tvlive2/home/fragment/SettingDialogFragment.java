/*
 * Runs a full-screen settings overlay for the player with five wheel rows: favorite, stream,
 * display mode, decoder and feedback, built in buildItems in that fixed order. newInstance hands
 * out one shared static instance and replaces its player on each call. A Handler created in
 * setupList does three jobs: it dismisses the dialog after 20 s without input, applies settings 2
 * s after a change on touch devices, and shows feedback toasts. Every listener callback restarts
 * the dismiss timer. applySetting switches on the row index and uses the first argument as the
 * chosen option in that row.
 */
package com.ralredor.tvlive2.home.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core.AppConfigManager;
import app.core.BaseLiveController;
import app.core.DecoderType;
import app.core.FavoriteManager;
import app.core.PluginInvoker2;
import app.core.PrefsProvider;
import app.core.StreamWheelAdapter;
import app.core.SystemInfo;
import app.core.UserDefinedUtils;
import app.core.WheelAdapter;
import app.core.WheelAdapterBase;
import app.core.WheelItemAdapter;
import app.core.WheelTextAdapter;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.setview.SetView;
import com.ralredor.tvlive2.common.ui.widget.setview.listener.SetViewItemListener;
import com.ralredor.tvlive2.common.ui.widget.setview.listener.SetViewValueListener;
import com.belviza.tvlive2.utils.ToastUtil;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingDialogFragment extends BaseDialogFragment implements
        SetViewItemListener, SetViewValueListener {

    /**
     * The one shared instance; newInstance creates it, the blank area dismisses it, and onDestroy
     * clears it.
     */
    private static SettingDialogFragment instance;

    private AppConfigManager config;

    private WheelItemAdapter settingAdapter;

    private SetView setView;

    private Handler handler;

    private PlayController player;

    private View blankArea;

    /**
     * The style is set only when the instance is first created, while the player is replaced on
     * every call.
     */
    public static SettingDialogFragment newInstance(PlayController player) {
        if (instance == null) {
            instance = new SettingDialogFragment();
            instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        instance.setPlayer(player);
        return instance;
    }

    public void setPlayer(PlayController player) {
        this.player = player;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // config is read only by the display-mode row, to compare against its default.
        this.config = AppConfigManager.instance;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * handler is created in onCreateView, through setupList, which runs before onResume, so
     * resetAutoDismiss has a handler here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 每次显示重置20s自动消失
        resetAutoDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting, null);
        setupView(view);
        // setupList needs setView from setupView and creates the handler, so this order matters.
        setupList();
        return view;
    }

    @Override
    public void setupView(View view) {
        setView = (SetView) findView(view, R.id.set_view);
        blankArea = findView(view, R.id.blankarea);
        // A tap outside the settings view dismisses the dialog.
        blankArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (instance != null) {
                    instance.dismiss();
                }
            }
        });
        showWithAnimation();
        UserDefinedUtils.trackEvent(context, "setting_menu_show");
    }

    private void showWithAnimation() {
        // The view is hidden, the bottom_in animation is started, and the view is shown again so
        // it slides in.
        setView.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        setView.startAnimation(animation);
        setView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setupList() {
        // Falls back to the activity's controller when no player was passed; buildItems below
        // dereferences player.
        if (player == null && getActivity() != null && getActivity() instanceof LiveVideoActivity) {
            player = ((LiveVideoActivity) getActivity()).getPlayerController();
        }
        settingAdapter = new WheelItemAdapter(context, buildItems());
        setView.setViewAdapter(settingAdapter);
        // Row 1, the stream row, starts out selected.
        setView.setSelection(1);
        setView.setFocusable(true);
        setView.requestFocusFromTouch();
        setView.setOnValueListener(this);
        setView.setOnItemListener(this);
        // 初始化message
        initHandler();
    }

    /**
     * Message 3 means dismiss; removing it first leaves only one pending, so the 20000 ms timer
     * restarts on each interaction.
     */
    private void resetAutoDismiss() {
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 20000);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Re-applies every row that has more than one option. The stream row is
                    // skipped when its index already equals the playing stream, and row 4 is
                    // skipped unless arg2 (the oldValue from onItemChanged) is 4. The favorite row
                    // has one option, so it is never applied here.
                    case 0: //自动应用所选设置
                        int selectIndex = msg.arg2;
                        if (settingAdapter != null && settingAdapter.getItemCount() > 0) {
                            for (int k = 0; k < settingAdapter.getItemCount(); k++) {
                                WheelAdapterBase item = settingAdapter.getAdapter(k);
                                if (item != null && item.getItemsCount() > 1 && (k != 1 || item.currentIndex != PluginInvoker2.getCurrentStreamIndex())) {
                                    if (k == 4 && selectIndex != 4) {
                                        continue;
                                    }
                                    applySetting(item.currentIndex, k);
                                }
                            }
                        }
                        break;
                    // Message 1 is the feedback success toast that row 4 sends; message 2 shows
                    // the failure toast.
                    case 1:
                        ToastUtil.show(context, R.string.feedback_success, R.drawable.ic_positive);
                        break;
                    case 2:
                        ToastUtil.show(context, R.string.feedback_fail, R.drawable.ic_negative);
                        break;
                    case 3:
                        dismissAllowingStateLoss();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onSettingChanged(SetView body, int position, int value) {
        // 最后一次操作时间
        resetAutoDismiss();
        // Drops any pending delayed apply, since the change is applied right away.
        handler.removeMessages(0);
        applySetting(position, value);
    }

    private void applySetting(int position, int value) {
        switch (value) {
            case 0:
                // Toggles the current channel's favorite state, notifies the player when a
                // favorite is removed while playing the favorite group, and refreshes both the
                // menu adapter and the wheel row.
                Channel channel = PlayController.getCurrentChannel();
                if (FavoriteManager.instance.isFavorite(channel)) {
                    FavoriteManager.instance.remove(channel);
                    ToastUtil.show(getActivity().getApplicationContext(), R.string.is_canceled_favorite, R.drawable.ic_for_favorite_focused);
                    if (BaseLiveController.isInFavoriteGroup()) {
                        player.onFavoriteRemoved();
                    }
                } else {
                    FavoriteManager.instance.add(channel);
                    ToastUtil.show(getActivity().getApplicationContext(), R.string.is_favorite, R.drawable.ic_is_favorite_focused);
                }
                if (getActivity() instanceof LiveVideoActivity) {
                    LiveVideoActivity videoActivity = (LiveVideoActivity) getActivity();
                    if (videoActivity.getMenuFragment() != null
                            && videoActivity.getMenuFragment().mainMenuFragment != null) {
                        videoActivity.getMenuFragment().mainMenuFragment.refreshFavoriteAdapter();
                    }
                }
                refreshFavoriteItem();
                break;
            case 1:
                PluginInvoker2.changeStreamByIndex(position);
                break;
            case 2:
                // Rows 2 and 3 do nothing while the player shows channel info.
                if (player.channelInfoShown) {
                    break;
                }
                Channel displayChannel = PlayController.getCurrentChannel();
                // A per-channel display mode is saved only when it differs from the config
                // default; choosing the default removes the saved value. For example, with default
                // 0, picking 1 saves 1 and picking 0 removes the entry.
                if (position != config.getDisplayMode()) {
                    if (displayChannel != null) {
                        PrefsProvider.getInstance(context).displayModeStore.saveDisplayMode(displayChannel.getId(), position);
                    }
                } else if (displayChannel != null) {
                    PrefsProvider.getInstance(context).displayModeStore.removeDisplayMode(displayChannel.getId());
                }
                player.setPlayerMode(position);
                String[] array = context.getResources().getStringArray(R.array.setting_display);
                // The bounds check keeps the tracked label inside the string array.
                if (position < array.length && position >= 0) {
                    UserDefinedUtils.trackEventWithValue(context, "setting_display_mode", array[position]);
                }
                break;
            case 3:
                if (player.channelInfoShown) {
                    break;
                }
                applyDecoder(position);
                String[] array2 = context.getResources().getStringArray(R.array.setting_decoder);
                if (position < array2.length && position >= 0) {
                    UserDefinedUtils.trackEventWithValue(context, "setting_decoder", array2[position]);
                }
                break;
            case 4:
                // Any option on the feedback row just posts the success toast.
                handler.sendEmptyMessage(1);
                break;
        }
    }

    private void applyDecoder(int position) {
        // This is the inverse of currentDecoderIndex: 1 gives intelligent, 2 gives software, and
        // any other value gives the system decoder. Each choice is also saved for the channel.
        if (position == 1) {
            PluginInvoker2.toggleIntelligentPlayer();
            PluginInvoker2.saveChannelDecoder(DecoderType.INTELLIGENT_DECODER);
        } else if (position == 2) {
            PluginInvoker2.toggleDsjSoftPlayer();
            PluginInvoker2.saveChannelDecoder(DecoderType.DSJ_SOFTWARE);
        } else {
            PluginInvoker2.toggleHardPlayer();
            PluginInvoker2.saveChannelDecoder(DecoderType.SYSTEM_DECODER);
        }
    }

    private void refreshFavoriteItem() {
        // Row 0 is always the WheelAdapter built first in buildItems; only its flag changes, then
        // the view is redrawn.
        WheelAdapter button = (WheelAdapter) settingAdapter.getAdapter(0);
        button.favorite = FavoriteManager.instance.isFavorite(PlayController.getCurrentChannel());
        setView.invalidate();
    }

    @Override
    public void onItemSelected(SetView body, int position, int value) {
        resetAutoDismiss();
    }

    @Override
    public void onItemChanged(SetView body, int position, int value, int oldValue) {
        resetAutoDismiss();
        // Only touch devices get the 2000 ms delayed apply; each change cancels the previous one,
        // so only the last change in a burst is applied.
        if (SystemInfo.getInstance(context).isTouchSupported()) {
            handler.removeMessages(0);
            Message message = handler.obtainMessage();
            message.what = 0;
            message.arg1 = value;
            message.arg2 = oldValue;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    private List<WheelAdapterBase> buildItems() {
        List<WheelAdapterBase> itemList = new ArrayList<>();
        // The favorite row has a single label and shows the favorite state through its last
        // argument.
        itemList.add(0, new WheelAdapter<>(context, new String[]{context.getResources().getString(R.string.favorite_add)}, "", 0, FavoriteManager.instance.isFavorite(PlayController.getCurrentChannel())));
        // The source row lists the playing channel's streams, read from the plugin.
        itemList.add(1, new StreamWheelAdapter(context, player.parseQualities(PluginInvoker2.getCurrentStreams()), context.getResources().getString(R.string.setting_live_resource_header), PluginInvoker2.getCurrentStreamIndex(), false));
        // The display row starts at the player's aspect ratio, or at 0 when there is no
        // playerControl.
        itemList.add(2, new WheelTextAdapter<>(context, context.getResources().getStringArray(R.array.setting_display), context.getResources().getString(R.string.setting_display_header), player.playerControl == null ? 0 : player.playerControl.aspectRatio));
        int decoderIndex = currentDecoderIndex();
        itemList.add(3, new WheelTextAdapter<>(context, context.getResources().getStringArray(R.array.setting_decoder), context.getResources().getString(R.string.setting_decode_header), decoderIndex));
        itemList.add(4, new WheelTextAdapter<>(context, context.getResources().getStringArray(R.array.setting_user_feedback), context.getResources().getString(R.string.setting_user_feedback_header), 0));
        return itemList;
    }

    private int currentDecoderIndex() {
        int index = 0;
        // Intelligent maps to 1, software to 2, and any other type (hardware included) to 0.
        DecoderType type = PluginInvoker2.getCurrentDecoder();
        if (DecoderType.INTELLIGENT_DECODER == type) {
            index = 1;
        } else if (DecoderType.DSJ_SOFTWARE == type) {
            index = 2;
        }
        return index;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels the pending auto-dismiss, then has the activity refresh its offline tip and menu
        // state.
        handler.removeMessages(3);
        if (getActivity() != null) {
            ((LiveVideoActivity) getActivity()).refreshOfflineTip();
            ((LiveVideoActivity) getActivity()).resetMenuState();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static lets the next newInstance build a fresh fragment.
        instance = null;
        super.onDestroy();
    }
}
