/*
 * Shows a full-screen settings menu for live playback with rows for the current channel's favorite
 * state, stream source, display mode, decoder and feedback. The show method reuses one static
 * instance and hands it the controller. loadData builds the rows from plugin, controller and
 * preference state, then creates a main-looper handler that carries the delayed messages. Scrolls,
 * selections and item changes all restart the idle timer, and item changes reach applySetting,
 * which dispatches on the row's view type. onDestroy clears the static instance, so the next show
 * builds a new dialog.
 */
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

public class SettingMenuDialog extends BaseDialogFragment implements OnItemChangeListener, OnSetScrollListener {
    public SetView setView;
    public View blankArea;
    /**
     * Global config that applySetting uses to compare a chosen display mode with the default. It
     * is set in onAttach, so it is null until the dialog is attached.
     */
    public AppConfigManager clock;
    public WheelItemAdapter adapter;
    /**
     * Created at the end of loadData and null before that, so earlier timer calls do nothing. The
     * message codes used here are 0 for a delayed scroll, 1 for feedback and 3 for the idle timer.
     */
    public Handler handler;
    /**
     * Single shared dialog, created by show on first use and cleared in onDestroy.
     */
    public static SettingMenuDialog instance;

    public BaseLiveController player;

    /**
     * Returns the shared dialog, creating and styling it only once. Every call replaces the
     * controller, even on a reused instance, and the caller still has to display the dialog.
     */
    public static SettingMenuDialog show(BaseLiveController player) {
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
        // Tapping outside the menu panel dismisses the shared dialog, if one still exists.
        blankArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.trackClick(v);
                if (instance != null) {
                    instance.dismissDialog();
                }
            }
        });
        // The panel is hidden first, then animated in from the bottom and made visible, so it
        // slides into view instead of appearing at once.
        setView.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        setView.startAnimation(animation);
        setView.setVisibility(View.VISIBLE);
        StringUtils.reportEvent(context, "setting_menu_show");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        clock = AppConfigManager.instance;
    }

    @Override
    public void loadData() {

        // Falls back to the hosting activity's controller when show was not given one.
        if (player == null && getActivity() != null && getActivity() instanceof LiveVideoActivity) {
            player = ((LiveVideoActivity) getActivity()).getPlayerController();
        }

        // Rows go in at fixed positions 0 to 4: favorite, source, display, decoder and feedback.
        // applySetting's cases 0 to 4 follow the same order, and its favorite case reads row 0
        // back as a WheelAdapter.
        ArrayList<WheelAdapterBase> items = new ArrayList<WheelAdapterBase>();
        String[] favoriteItem = {context.getResources().getString(R.string.favorite_add)};
        final ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
        boolean is_favorite = FavoriteManager.instance.isFavorite(channel);
        // The favorite row's flag starts from whether the current channel is already a favorite.
        WheelAdapter fv = new WheelAdapter(context, favoriteItem, "", 0, is_favorite);
        items.add(0, fv);

        List<QualityOption> streamOptions;

        // Time-shift offset: -1 without a current channel, 0 while not shifted
        long diff;
        if (BaseLiveController.currentChannel == null) {
            diff = -1L;
        } else {
            // The controller keeps only the look-back offset, not when the look-back began, so
            // diff is the offset: the shift streams are used while looking back.
            long elapsed = 0L;
            diff = player.timeShiftOffset == 0L ? 0L : elapsed + player.timeShiftOffset;
        }
        // Only a positive offset selects the time-shift streams, while -1, 0 or a negative offset
        // uses the live streams. Without a plugin class, or when the reflective call fails,
        // shiftMap stays null and is still passed to parseQualities.
        if (diff > 0) {
            Map shiftMap = null;
            PluginHolder plugin = PluginInvoker2.pluginHolder;
            if (plugin != null) {
                Class pluginClass = plugin.pluginClass;
                if (pluginClass != null) {
                    try {
                        shiftMap = (Map) AppUtils.invokeMethod(null, pluginClass, "getCurrentShifts", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("Plugin", "", e);
                    }
                }
            }
            streamOptions = player.parseQualities(shiftMap);
        } else {
            Map streamMap = PluginInvoker2.getCurrentStreams();
            streamOptions = player.parseQualities(streamMap);
        }
        String sourceTitle = context.getResources().getString(R.string.setting_live_resource_header);
        // The source row starts on the plugin's current stream index.
        StreamWheelAdapter sourceSelector = new StreamWheelAdapter(context, streamOptions, sourceTitle, PluginInvoker2.getCurrentStreamIndex(), false);
        items.add(1, sourceSelector);

        String[] outputList = context.getResources().getStringArray(R.array.setting_display);
        String outputTitle = context.getResources().getString(R.string.setting_display_header);
        int currentValue = 0;
        // The display row starts at the player's aspect ratio, or at 0 when no player control
        // exists.
        if (player.playerControl != null) {
            currentValue = player.playerControl.aspectRatio;
        }
        WheelTextAdapter<String> displaySelector = new WheelTextAdapter<String>(context, outputList, outputTitle, currentValue);
        items.add(2, displaySelector);

        int decodeValue = 0;
        DecoderType decoder = PluginInvoker2.getCurrentDecoder();
        // Decoder row index is 1 for system, 2 for DSJ hardware, 3 for DSJ software and 0 for
        // anything else. Case 3 of applySetting maps the same indices back when it saves the
        // decoder.
        if (decoder == DecoderType.SYSTEM_DECODER) {
            decodeValue = 1;
        } else if (decoder == DecoderType.DSJ_HARDWARE) {
            decodeValue = 2;
        } else if (decoder == DecoderType.DSJ_SOFTWARE) {
            decodeValue = 3;
        }
        String[] decodeList = context.getResources().getStringArray(R.array.setting_decoder);
        String decodeTitle = context.getResources().getString(R.string.setting_decode_header);
        WheelTextAdapter<String> decodeSelector = new WheelTextAdapter<String>(context, decodeList, decodeTitle, decodeValue);
        items.add(3, decodeSelector);

        String[] feedbackList = context.getResources().getStringArray(R.array.setting_user_feedback);
        String feedbackTitle = context.getResources().getString(R.string.setting_user_feedback_header);
        // The feedback row always starts on its first entry.
        int feedbackValue = 0;
        WheelTextAdapter<String> feedbackSelector = new WheelTextAdapter<String>(context, feedbackList, feedbackTitle, feedbackValue);
        items.add(4, feedbackSelector);

        adapter = new WheelItemAdapter(context, items);
        setView.setViewAdapter(adapter);

        // Initial focus goes to the source row at index 1.
        setView.setSelection(1);
        setView.setFocusable(true);
        setView.requestFocusFromTouch();
        // Item and scroll callbacks are registered only after the adapter is set on the view.
        setView.itemSelectListeners.add(this);
        setView.scrollListeners.add(this);

        // The handler runs on the main looper and holds this dialog. It exists only after loadData
        // has run.
        handler = new MenuHandler(this, Looper.getMainLooper());
    }

    /**
     * A confirmed change restarts the idle timer and drops any queued message 0 from an earlier
     * scroll. It then applies the setting at once.
     */
    @Override
    public void onItemChanged(SetView parent, int category, int viewType) {
        resetDismissTimer();
        if (handler != null) {
            handler.removeMessages(0);
        }
        applySetting(category, viewType);
    }

    @Override
    public void onItemSelected(SetView iv, int selectedIndex, int viewType) {
        resetDismissTimer();
    }

    /**
     * On touch devices, a scroll queues message 0 with the category and view type, delayed by 2
     * seconds. Each further scroll removes the earlier message and restarts the delay, so only the
     * last scroll in a quick run stays queued. Without touch support, a scroll only restarts the
     * idle timer.
     */
    @Override
    public void onScrolled(SetView parent, int value, int category, int viewType) {
        resetDismissTimer();

        if (SystemInfo.getInstance(context).isTouchSupported()) {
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

    /**
     * Restarts the idle timer each time the dialog resumes. Before loadData has created the
     * handler, this does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetDismissTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clearing the shared instance lets the next show create a new dialog instead of reusing a
     * destroyed one.
     */
    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels the pending idle-timer message so it cannot fire after the dialog is gone.
        if (handler != null) {
            handler.removeMessages(3);
        }

        // The live activity then rechecks its login tip and resets its menu state.
        if (getActivity() instanceof LiveVideoActivity) {
            ((LiveVideoActivity) getActivity()).checkLoginTipState();
            ((LiveVideoActivity) getActivity()).resetMenuState();
        }
    }

    /**
     * Applies the choice for one row, where category is the chosen entry's index and viewType
     * selects the row. A missing or empty row is ignored.
     */
    public final void applySetting(int category, int viewType) {
        WheelAdapterBase selectedVG = adapter.getAdapter(viewType);
        if (selectedVG == null || selectedVG.getItemsCount() <= 0) {
            return;
        }
        switch (viewType) {
            case 0:
                ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
                // Toggles the favorite state: a current favorite is removed and any other channel
                // is added, each with a toast.
                if (FavoriteManager.instance.isFavorite(channel)) {
                    FavoriteManager.instance.remove(channel);
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.is_canceled_favorite, R.drawable.ic_for_favorite_focused);
                    // While the favorite group is being browsed, the removed channel has to leave
                    // that list. The controller moves to the channel's own group list, or switches
                    // to the first channel overall when no group holds it.
                    if (BaseLiveController.isInFavoriteGroup()) {
                        List<ChannelGroupOuterClass.Channel> favoriteChannels = FavoriteManager.instance.favoriteChannels;

                        ChannelGroupOuterClass.Channel currentChannel = BaseLiveController.currentChannel;
                        if (currentChannel == null || currentChannel.equals(channel)) {
                            ChannelGroupOuterClass.ChannelGroup dstGroup = LiveChannelManager.instance.getGroupOfChannel(BaseLiveController.currentChannel);
                            if (null != dstGroup) {
                                BaseLiveController.currentGroup = dstGroup;

                                List<ChannelGroupOuterClass.Channel> dstChannelList = LiveChannelManager.instance.getChannelsOf(dstGroup);
                                player.channelList = dstChannelList;
                            } else {
                                // With no group found, playback switches to the first known
                                // channel after its group is located.
                                ChannelGroupOuterClass.Channel dstChannel = LiveChannelManager.instance.getFirstChannel();
                                player.locateChannelGroup(dstChannel);

                                ChannelPlayStats.startPlay("取消收藏");
                                player.switchChannel(dstChannel);
                            }
                        } else {
                            // If the current channel has changed in the meantime, the controller
                            // keeps browsing the updated favorites list.
                            player.channelList = favoriteChannels;
                        }
                    }

                } else {
                    FavoriteManager.instance.add(channel);
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.is_favorite, R.drawable.ic_is_favorite_focused);
                }

                // Refreshes the channel menu's favorite list so it shows the new state.
                if (getActivity() instanceof LiveVideoActivity) {
                    MenuFragment menuFragment = ((LiveVideoActivity) getActivity()).getMenuFragment();
                    if (menuFragment != null) {
                        ChannelFragment channelMenuFragment = menuFragment.mainMenuFragment;
                        if (channelMenuFragment != null) {
                            channelMenuFragment.refreshFavoriteAdapter();
                        }
                    }
                }

                // Relies on row 0 being the FavoriteItem added in loadData.
                WheelAdapter fi = ((WheelAdapter) adapter.getAdapter(0));
                // Row 0's flag is read again from the manager instead of being flipped. This keeps
                // it matching the current channel even if playback switched above.
                fi.favorite = FavoriteManager.instance.isFavorite(BaseLiveController.currentChannel);
                fi.notifyChanged();
                setView.invalidate();
                break;
            case 1:
                // A negative index selects no stream, so the method returns without changing
                // anything.
                if (category < 0) {
                    return;
                }
                // Source, display and decoder changes are ignored while the channel info is shown.
                if (player.channelInfoShown) {
                    break;
                }
                // Holds the PluginInvoker2 class lock for the stream change. A null or non-Integer
                // result throws inside the try and is only logged.
                synchronized (PluginInvoker2.class) {
                    PluginHolder plugin = PluginInvoker2.pluginHolder;
                    if (plugin != null) {
                        Class pluginClass = plugin.pluginClass;
                        if (pluginClass != null) {
                            try {
                                ((Integer) AppUtils.invokeMethod(null, pluginClass, "changeStreamByIndex", new Object[]{category})).intValue();
                            } catch (Throwable e) {
                                Log.e("Plugin", "", e);
                            }
                        }
                    }
                }

                // The screen (the controller's player view) shows the channel info again.
                if (player.playerView != null) {
                    player.playerView.showChannel(BaseLiveController.currentChannel, false);
                }
                break;
            case 2:
                if (player.channelInfoShown) {
                    break;
                }
                // A mode that differs from the global default is saved under this channel's id,
                // while choosing the default removes the channel's saved mode. For example, with
                // default 0, picking 2 stores 2 for the channel, and picking 0 later deletes that
                // entry. A negative category is never stored.
                if (category != clock.getDisplayMode()) {
                    PrefsProvider preference = PrefsProvider.getInstance(context);
                    ChannelGroupOuterClass.Channel playingChannel = BaseLiveController.currentChannel;
                    if (playingChannel != null && category >= 0) {
                        preference.displayModeStore.saveDisplayMode(playingChannel.getId(), category);
                    }
                } else {
                    PrefsProvider preference = PrefsProvider.getInstance(context);
                    ChannelGroupOuterClass.Channel playingChannel = BaseLiveController.currentChannel;
                    if (playingChannel != null) {
                        preference.displayModeStore.removeDisplayMode(playingChannel.getId());
                    }
                }

                // The mode is applied to the player in every case. It is reported by its label
                // only when the index lies inside the display list.
                player.setPlayerMode(category);
                String[] displayModes = context.getResources().getStringArray(R.array.setting_display);
                if (category < displayModes.length && category >= 0) {
                    StringUtils.reportEventValue(context, "setting_display_mode", displayModes[category]);
                }
                break;
            case 3:
                if (player.channelInfoShown) {
                    break;
                }
                // Each branch switches the plugin's player and saves a decoder type. Indices 1 to
                // 3 match the mapping in loadData, and any other index, including 0, selects the
                // intelligent decoder.
                if (category == 1) {
                    PluginInvoker2.toggleHardPlayer();
                    PluginInvoker2.saveChannelDecoder(DecoderType.SYSTEM_DECODER);
                } else if (category == 2) {
                    PluginInvoker2.toggleSoftPlayer();
                    PluginInvoker2.saveChannelDecoder(DecoderType.DSJ_HARDWARE);
                } else if (category == 3) {
                    PluginInvoker2.toggleDsjSoftPlayer();
                    PluginInvoker2.saveChannelDecoder(DecoderType.DSJ_SOFTWARE);
                } else {
                    PluginInvoker2.toggleIntelligentPlayer();
                    PluginInvoker2.saveChannelDecoder(DecoderType.INTELLIGENT_DECODER);
                }

                // The decoder is reported by the label at the chosen index only when that index
                // lies inside the decoder list.
                String[] decodeList = context.getResources().getStringArray(R.array.setting_decoder);
                if (category < decodeList.length && category >= 0) {
                    StringUtils.reportEventValue(context, "setting_decoder", decodeList[category]);
                }
                break;
            case 4:
                // The feedback row only posts message 1 to the handler, whatever entry was chosen,
                // and then falls through to the default break.
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            default:
                break;
        }
    }

    /**
     * Each interaction moves the idle deadline: the queued message 3 is removed and posted again
     * 20 seconds out, so at most one is pending. Before loadData creates the handler, this does
     * nothing.
     */
    public final void resetDismissTimer() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 20000);
    }

}
