package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.common.ui.widget.setview.SetView;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.fragment.MenuFragment;
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings overlay with five rows in a fixed order: favorite, stream source, display mode, decoder
 * and feedback. The row position is the viewType passed to applySetting.
 */
public class SettingMenuDialog extends BaseDialogFragment implements SetViewListener, SetViewFocusListener {
    public SetView setView;
    public View blankArea;
    public TimeSource clock;
    public SetViewAdapter adapter;
    public Handler handler;
    public static SettingMenuDialog instance;

    public LiveController player;

    /**
     * One shared dialog. Later calls reuse it and only replace the player, and the dialog style is
     * set only on first creation. onDestroy clears the instance, so the next call builds a fresh
     * one.
     */
    public static SettingMenuDialog show(LiveController player) {
        if (instance == null) {
            instance = new SettingMenuDialog();
            instance.setStyle(0, R.style.FullScreenDialogFragmentTheme);
        }
        instance.player = player;
        return instance;
    }

    @Override
    public String getTitle() {
        return "菜单设置弹窗";
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_setting;
    }

    @Override
    public void initView() {
        setView = (SetView) findView(R.id.set_view);
        blankArea = findView(R.id.blankarea);
        blankArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.trackClick(v);
                // Closes through the static instance, which is null once onDestroy has run.
                if (instance != null) {
                    instance.dismissDialog();
                }
            }
        });
        setView.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        setView.startAnimation(animation);
        setView.setVisibility(View.VISIBLE);
        StringUtils.reportEvent(context, "setting_menu_show");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        clock = TimeSource.instance;
    }

    @Override
    public void loadData() {

        // Falls back to the activity's controller when show() was given none. The steps below read
        // player without a null check.
        if (player == null && getActivity() != null && getActivity() instanceof LiveVideoActivity) {
            player = ((LiveVideoActivity) getActivity()).liveController;
        }

        // Insertion order must match the viewType cases in applySetting. Row 0 is later cast back
        // to FavoriteItem.
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        String[] favoriteItem = {context.getResources().getString(R.string.favorite_add)};
        final ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
        // Favorite state is read once here; applySetting refreshes row 0 after a toggle.
        boolean is_favorite = FavoriteManager.instance.isFavorite(channel);
        FavoriteItem fv = new FavoriteItem(context, favoriteItem, "", 0, is_favorite);
        items.add(0, fv);

        List<StreamOption> streamOptions;

        // Time-shift offset: -1 without a current channel, 0 while not shifted
        long diff;
        if (BaseLiveController.currentChannel == null) {
            diff = -1L;
        } else {
            // With shiftStartTime 5000 ms in the past and shiftOffset 3000, diff is 8000, so the
            // shift streams are used. A shiftOffset of 0 gives 0 whatever the elapsed time.
            long elapsed = player.shiftStartTime == 0L ? 0L : System.currentTimeMillis() - player.shiftStartTime;
            diff = player.shiftOffset == 0L ? 0L : elapsed + player.shiftOffset;
        }
        if (diff > 0) {
            Map shiftMap = null;
            PluginHolder plugin = PluginBridge.plugin;
            if (plugin != null) {
                Class pluginClass = plugin.pluginClass;
                if (pluginClass != null) {
                    try {
                        // A failed reflective call is only logged, and a null map is then passed
                        // to parseAdRates.
                        shiftMap = (Map) ReflectionUtils.invokeMethod(null, pluginClass, "getCurrentShifts", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("Plugin", "", e);
                    }
                }
            }
            streamOptions = player.parseAdRates(shiftMap);
        } else {
            Map streamMap = PluginBridge.getCurrentStreams();
            streamOptions = player.parseAdRates(streamMap);
        }
        String sourceTitle = context.getResources().getString(R.string.setting_live_resource_header);
        StreamWheelAdapter sourceSelector = new StreamWheelAdapter(context, streamOptions, sourceTitle, PluginBridge.getCurrentStreamIndex(), false);
        items.add(1, sourceSelector);

        String[] outputList = context.getResources().getStringArray(R.array.setting_display);
        String outputTitle = context.getResources().getString(R.string.setting_display_header);
        int currentValue = 0;
        if (player.liveControl != null) {
            currentValue = player.liveControl.displayMode;
        }
        OptionItem<String> displaySelector = new OptionItem<String>(context, outputList, outputTitle, currentValue);
        items.add(2, displaySelector);

        // The index must follow the order of setting_decoder and the category mapping in
        // applySetting's decoder case. Any other decoder shows index 0.
        int decodeValue = 0;
        DecoderType decoder = PluginBridge.getCurrentDecoder();
        if (decoder == DecoderType.SYSTEM_DECODER) {
            decodeValue = 1;
        } else if (decoder == DecoderType.DSJ_HARDWARE) {
            decodeValue = 2;
        } else if (decoder == DecoderType.DSJ_SOFTWARE) {
            decodeValue = 3;
        }
        String[] decodeList = context.getResources().getStringArray(R.array.setting_decoder);
        String decodeTitle = context.getResources().getString(R.string.setting_decode_header);
        OptionItem<String> decodeSelector = new OptionItem<String>(context, decodeList, decodeTitle, decodeValue);
        items.add(3, decodeSelector);

        String[] feedbackList = context.getResources().getStringArray(R.array.setting_user_feedback);
        String feedbackTitle = context.getResources().getString(R.string.setting_user_feedback_header);
        int feedbackValue = 0;
        OptionItem<String> feedbackSelector = new OptionItem<String>(context, feedbackList, feedbackTitle, feedbackValue);
        items.add(4, feedbackSelector);

        adapter = new SetViewAdapter(context, items);
        setView.setViewAdapter(adapter);

        // Starts on row 1, the stream source.
        setView.setSelection(1);
        setView.setFocusable(true);
        setView.requestFocusFromTouch();
        setView.listeners.add(this);
        setView.focusListeners.add(this);

        // Created last. Until then resetDismissTimer and the auto-apply path do nothing, since
        // both skip a null handler.
        handler = new MenuHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onItemSelected(SetView parent, int category, int viewType) {
        // Drops any pending auto-apply (message 0) so the choice is applied once, now.
        resetDismissTimer();
        if (handler != null) {
            handler.removeMessages(0);
        }
        applySetting(category, viewType);
    }

    @Override
    public void onItemChanged(SetView iv, int selectedIndex, int viewType) {
        resetDismissTimer();
    }

    @Override
    public void onItemValueChanged(SetView parent, int value, int category, int viewType) {
        resetDismissTimer();

        // With auto-apply on, a value is applied 2 s after the last change. Each change cancels
        // the earlier pending message, so only the final value goes through. arg1 and arg2 carry
        // the same pair applySetting takes.
        if (ConfigManager.getInstance(context).isAutoApply()) {
            if (handler != null) {
                handler.removeMessages(0);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.arg1 = category;
                msg.arg2 = viewType;

                handler.sendMessageDelayed(msg, 2000);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetDismissTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Lets show() create a new dialog next time.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels the idle timer so it cannot fire after the dialog is gone.
        if (handler != null) {
            handler.removeMessages(3);
        }

        if (getActivity() instanceof LiveVideoActivity) {
            ((LiveVideoActivity) getActivity()).onKeyIdleSwitch();
            Utils.stopTaskByKey("set");
        }
    }

    /**
     * viewType picks the row; category is the chosen value index. Missing or empty groups are
     * ignored.
     */
    public final void applySetting(int category, int viewType) {
        SetViewGroup selectedVG = adapter.getGroup(viewType);
        if (selectedVG == null || selectedVG.getItemsCount() <= 0) {
            return;
        }
        switch (viewType) {
            case 0:
                ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
                if (FavoriteManager.instance.isFavorite(channel)) {
                    FavoriteManager.instance.remove(channel);
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.is_canceled_favorite, R.drawable.ic_for_favorite_focused);
                    // Removing a favorite while the favorite group is active: either move to the
                    // channel's own group or, if none is found, switch to the first channel and
                    // play it.
                    if (BaseLiveController.isFavoriteGroupActive()) {
                        List<ChannelGroupOuterClass.Channel> favoriteChannels = FavoriteManager.instance.favoriteChannels;

                        ChannelGroupOuterClass.Channel currentChannel = BaseLiveController.currentChannel;
                        if (currentChannel == null || currentChannel.equals(channel)) {
                            ChannelGroupOuterClass.ChannelGroup dstGroup = LiveChannelManager.instance.findGroupOfChannel(BaseLiveController.currentChannel);
                            if (null != dstGroup) {
                                BaseLiveController.currentGroup = dstGroup;

                                List<ChannelGroupOuterClass.Channel> dstChannelList = LiveChannelManager.instance.getValidChannelsOfGroup(dstGroup);
                                player.groupChannels = dstChannelList;
                            } else {
                                ChannelGroupOuterClass.Channel dstChannel = LiveChannelManager.instance.getFirstChannel();
                                player.switchGroupTo(dstChannel);

                                ChannelPlayTracker.setPlaySource("取消收藏");
                                player.playFromList(dstChannel);
                            }
                        } else {
                            // Otherwise the remaining favorites become the group list.
                            player.groupChannels = favoriteChannels;
                        }
                    }

                } else {
                    FavoriteManager.instance.add(channel);
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.is_favorite, R.drawable.ic_is_favorite_focused);
                }

                if (getActivity() instanceof LiveVideoActivity) {
                    MenuFragment menuFragment = ((LiveVideoActivity) getActivity()).menuFragment;
                    if (menuFragment != null) {
                        ChannelMenuFragment channelMenuFragment = menuFragment.channelFragment;
                        if (channelMenuFragment != null) {
                            channelMenuFragment.refreshFavoriteAdapter();
                        }
                    }
                }

                // Relies on row 0 being the FavoriteItem added in loadData.
                FavoriteItem fi = ((FavoriteItem) adapter.getGroup(0));
                fi.favorite = FavoriteManager.instance.isFavorite(BaseLiveController.currentChannel);
                setView.invalidate();
                break;
            case 1:
                // A negative index selects no source.
                if (category < 0) {
                    return;
                }
                // Source, display and decoder changes are ignored while player.isPlaying is true.
                if (player.isPlaying) {
                    break;
                }
                // Holds the PluginBridge class lock for the stream change. A null or non-Integer
                // result throws inside the try and is only logged.
                synchronized (PluginBridge.class) {
                    PluginHolder plugin = PluginBridge.plugin;
                    if (plugin != null) {
                        Class pluginClass = plugin.pluginClass;
                        if (pluginClass != null) {
                            try {
                                ((Integer) ReflectionUtils.invokeMethod(null, pluginClass, "changeStreamByIndex", new Object[]{category})).intValue();
                            } catch (Throwable e) {
                                Log.e("Plugin", "", e);
                            }
                        }
                    }
                }

                // Assumes activityCallback is a LiveVideoActivity.
                if (player.activityCallback != null) {
                    ((LiveVideoActivity) (player.activityCallback)).showChannelInfo();
                }
                break;
            case 2:
                if (player.isPlaying) {
                    break;
                }
                // Choosing the default mode clears the per-channel override instead of storing it.
                // Negative values are never stored.
                if (category != clock.getDefaultDisplayMode()) {
                    ChannelPreference preference = ChannelPreference.getInstance(context);
                    ChannelGroupOuterClass.Channel playingChannel = BaseLiveController.currentChannel;
                    if (playingChannel != null && category >= 0) {
                        preference.store.saveDisplayMode(playingChannel.getId(), category);
                    }
                } else {
                    ChannelPreference preference = ChannelPreference.getInstance(context);
                    ChannelGroupOuterClass.Channel playingChannel = BaseLiveController.currentChannel;
                    if (playingChannel != null) {
                        preference.store.clearDisplayMode(playingChannel.getId());
                    }
                }

                // Applied even when nothing was stored, for example without a current channel.
                player.liveControl.setDisplayMode(category);
                String[] displayModes = context.getResources().getStringArray(R.array.setting_display);
                // Reported only for an index inside setting_display.
                if (category < displayModes.length && category >= 0) {
                    StringUtils.reportEventValue(context, "setting_display_mode", displayModes[category]);
                }
                break;
            case 3:
                if (player.isPlaying) {
                    break;
                }
                // 1, 2 and 3 pick fixed decoders. Every other value, including 0 and negatives,
                // selects the intelligent decoder.
                if (category == 1) {
                    PluginBridge.toggleHardPlayer();
                    PluginBridge.saveChannelDecoder(DecoderType.SYSTEM_DECODER);
                } else if (category == 2) {
                    PluginBridge.toggleSoftPlayer();
                    PluginBridge.saveChannelDecoder(DecoderType.DSJ_HARDWARE);
                } else if (category == 3) {
                    PluginBridge.toggleDSJSoftPlayer();
                    PluginBridge.saveChannelDecoder(DecoderType.DSJ_SOFTWARE);
                } else {
                    PluginBridge.toggleIntelligentPlayer();
                    PluginBridge.saveChannelDecoder(DecoderType.INTELLIGENT_DECODER);
                }

                String[] decodeList = context.getResources().getStringArray(R.array.setting_decoder);
                if (category < decodeList.length && category >= 0) {
                    StringUtils.reportEventValue(context, "setting_decoder", decodeList[category]);
                }
                break;
            // Sends message 1 and falls through to default, which only breaks.
            case 4:
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            default:
                break;
        }
    }

    /**
     * Restarts the 20 s idle timer (message 3), so any interaction postpones it.
     */
    public final void resetDismissTimer() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 20000);
    }

}
