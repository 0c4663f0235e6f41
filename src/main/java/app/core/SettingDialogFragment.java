/*
 * Shows the playback settings sheet as a wheel of five rows: favorite toggle, stream source,
 * display mode, decoder and user feedback. onCreateView builds one adapter per row from the live
 * controller and plugin state and opens on the stream row. Wheel changes call applySelection,
 * which acts on the row index. The handler carries a delayed message 3 that is pushed back 20
 * seconds by each interaction and cancelled on dismiss, a delayed scroll message 0 on touch
 * devices, and message 1 for feedback. getInstance reuses one static instance until onDestroy
 * clears it.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.common.ui.widget.setview.SetView;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingDialogFragment extends BaseDialogFragment implements OnItemChangeListener, OnSetScrollListener {
    /**
     * The shared instance returned by getInstance. onDestroy clears it, so the next call builds a
     * fresh fragment.
     */
    public static SettingDialogFragment currentInstance;

    public View blankArea;
    public SetView settingView;
    public WheelItemAdapter adapter;
    public BaseLiveController liveState;
    /**
     * Created at the end of onCreateView; resetHideTimer, the wheel callbacks and onDismiss use
     * it, so they need the view to have been created.
     */
    public Handler handler;
    public AppConfigManager displaySettings;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Global display settings; applySelection compares the chosen display mode with this
        // default.
        displaySettings = AppConfigManager.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_setting, null);
        settingView = layout.findViewById(R.id.set_view);
        blankArea = layout.findViewById(R.id.blankarea);
        blankArea.setOnClickListener(new BlankAreaClickListener(this));
        settingView.setVisibility(View.INVISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        settingView.startAnimation(slideUp);
        settingView.setVisibility(View.VISIBLE);
        UserDefinedUtils.trackEvent(context, "setting_menu_show");

        // Used when getInstance supplied no controller; the hosting LiveVideoActivity provides it
        // instead. liveState must be non-null from here on, because the rows below read it
        // directly.
        if (liveState == null && getActivity() != null && getActivity() instanceof LiveVideoActivity) {
            liveState = ((LiveVideoActivity) getActivity()).getPlayerController();
        }
        // Each row goes in at a fixed index, and these indices are the selection values
        // applySelection switches on.
        ArrayList<WheelAdapterBase> arrayAdapters = new ArrayList<>();
        String[] settingFavoriteItems = new String[]{context.getResources().getString(R.string.favorite_add)};
        arrayAdapters.add(0, new WheelAdapter(context, settingFavoriteItems, "", 0, FavoriteManager.instance.isFavorite(BaseLiveController.currentChannel)));

        // Position inside the time-shift window; -1 when no channel is playing
        long shiftPosition;
        if (BaseLiveController.currentChannel == null) {
            shiftPosition = -1L;
        } else {
            // The controller keeps only the look-back offset, not when the look-back began, so
            // the position is the offset. An offset of 0 means live playback.
            long elapsed = 0L;
            long shiftOffset = liveState.timeShiftOffset;
            shiftPosition = shiftOffset == 0L ? 0L : shiftOffset + elapsed;
        }
        List<QualityOption> streams;
        // Only a positive offset switches to shift sources; 0 (live) and -1 (no channel) both use
        // the current streams.
        if (shiftPosition > 0L) {
            // Time-shifted playback takes its sources from the plugin's shift list
            PluginHolder plugin = PluginInvoker2.pluginHolder;
            Map shifts;
            if (plugin != null) {
                Class pluginClass = plugin.pluginClass;
                if (pluginClass != null) {
                    // getCurrentShifts is called by reflection as a static method, with a null
                    // receiver. Any throwable is logged and treated as no shifts, as are a missing
                    // plugin or a missing plugin class.
                    try {
                        shifts = (Map) AppUtils.invokeMethod(null, pluginClass, "getCurrentShifts", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                        shifts = null;
                    }
                } else {
                    shifts = null;
                }
            } else {
                shifts = null;
            }
            streams = liveState.parseQualities(shifts);
        } else {
            streams = liveState.parseQualities(PluginInvoker2.getCurrentStreams());
        }

        // The stream row preselects the plugin's current stream index.
        arrayAdapters.add(1, new StreamWheelAdapter(context,
                streams,
                context.getResources().getString(R.string.setting_live_resource_header), PluginInvoker2.getCurrentStreamIndex(), false));

        String[] settingDisplayItems = context.getResources()
                .getStringArray(R.array.setting_display);
        String displayHeader = context.getResources().getString(
                R.string.setting_display_header);
        // The display row starts at the player's aspectRatio, or at 0 when there is no player
        // control.
        int displayIndex = liveState.playerControl == null ? 0 : liveState.playerControl.aspectRatio;
        arrayAdapters.add(
                2,
                new WheelTextAdapter(context, settingDisplayItems,
                        displayHeader, displayIndex));

        // Decoder to row index: system 1, DSJ_HARDWARE 2, DSJ_SOFTWARE 3, anything else 0.
        // applySelection maps indices back to these same types.
        int decoderIndex = 0;
        DecoderType decoder = PluginInvoker2.getCurrentDecoder();
        if (decoder == DecoderType.SYSTEM_DECODER) {
            decoderIndex = 1;
        } else if (decoder == DecoderType.DSJ_HARDWARE) {
            decoderIndex = 2;
        } else if (decoder == DecoderType.DSJ_SOFTWARE) {
            decoderIndex = 3;
        }
        String[] settingDecoderItems = context.getResources().getStringArray(
                R.array.setting_decoder);
        String decoderHeader = context.getResources().getString(
                R.string.setting_decode_header);
        arrayAdapters
                .add(3, new WheelTextAdapter(context, settingDecoderItems,
                        decoderHeader, decoderIndex));
        String[] settingFeedbackItems = context.getResources().getStringArray(R.array.setting_user_feedback);
        String feedbackHeader = context.getResources().getString(R.string.setting_user_feedback_header);
        // The feedback row always starts at its first entry.
        arrayAdapters.add(4, new WheelTextAdapter(context, settingFeedbackItems, feedbackHeader, 0));
        adapter = new WheelItemAdapter(context, arrayAdapters);
        settingView.setViewAdapter(adapter);
        // The wheel opens on row 1, the stream sources.
        settingView.setSelection(1);
        settingView.setFocusable(true);
        settingView.requestFocusFromTouch();
        settingView.itemSelectListeners.add(this);
        settingView.scrollListeners.add(this);
        handler = new FeedbackHandler(this);
        return layout;
    }

    /**
     * Creates the single instance once, with the full-screen style; every call rebinds liveState,
     * so the latest caller's controller is used.
     */
    public static SettingDialogFragment getInstance(BaseLiveController liveState) {
        if (currentInstance == null) {
            currentInstance = new SettingDialogFragment();
            currentInstance.setStyle(0, R.style.FullScreenDialogFragmentTheme);
        }
        currentInstance.liveState = liveState;
        return currentInstance;
    }

    @Override
    public void onDestroy() {
        currentInstance = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The pending message 3 is cancelled so it cannot fire after dismissal. The host is cast
        // to LiveVideoActivity without a check, so it must be one.
        handler.removeMessages(3);
        if (getActivity() != null) {
            ((LiveVideoActivity) getActivity()).refreshOfflineTip();
            MobclickAgent.onPageEnd("set");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the 20-second countdown for message 3.
        resetHideTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemChanged(SetView wheel, int itemIndex, int selection) {
        resetHideTimer();
        // A committed change cancels the delayed message 0 queued by onScrolled before it applies
        // the new selection.
        handler.removeMessages(0);
        applySelection(itemIndex, selection);
    }

    @Override
    public void onItemSelected(SetView set, int newValue, int oldValue) {
        resetHideTimer();
    }

    public final void resetHideTimer() {
        handler.removeMessages(3);
        // Removing first keeps at most one message 3 queued: interactions at 5 s and 12 s move the
        // firing to 32 s.
        handler.sendEmptyMessageDelayed(3, 20000L);
    }

    @Override
    public void onScrolled(SetView wheel, int scrollState, int itemCount, int centerId) {
        resetHideTimer();
        // Only touch-capable devices queue message 0, with itemCount in arg1 and centerId in arg2
        // and a 2-second delay; each new scroll replaces the pending one.
        if (SystemInfo.getInstance(context).isTouchSupported()) {
            handler.removeMessages(0);
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = itemCount;
            msg.arg2 = centerId;
            handler.sendMessageDelayed(msg, 2000L);
        }
    }

    public final void applySelection(int itemIndex, int selection) {
        // selection is the row index and itemIndex the entry chosen in that row; a row with no
        // adapter or no items is ignored.
        BaseHeaderAdapter adapter = this.adapter.getAdapter(selection);
        if (adapter == null || adapter.getItemsCount() <= 0) {
            return;
        }
        switch (selection) {
            case 0:
                ChannelGroupOuterClass.Channel currentChannel = BaseLiveController.currentChannel;
                if (FavoriteManager.instance.isFavorite(currentChannel)) {
                    FavoriteManager.instance.remove(currentChannel);
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.is_canceled_favorite, R.drawable.ic_for_favorite_focused);
                    if (BaseLiveController.isInFavoriteGroup()) {
                        List<ChannelGroupOuterClass.Channel> favorites = FavoriteManager.instance.favoriteChannels;
                        // If the removed channel is still current, or none is playing, its own
                        // group becomes current and supplies the list; if no group holds it,
                        // playback switches to the first channel. Otherwise the list becomes the
                        // remaining favorites.
                        if (BaseLiveController.currentChannel == null || BaseLiveController.currentChannel.equals(currentChannel)) {
                            ChannelGroupOuterClass.ChannelGroup group = LiveChannelManager.instance.getGroupOfChannel(BaseLiveController.currentChannel);

                            if (group != null) {
                                BaseLiveController.currentGroup = group;
                                liveState.channelList = LiveChannelManager.instance.getChannelsOf(group);
                            } else {
                                ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.getFirstChannel();
                                liveState.locateChannelGroup(channel);
                                ChannelPlayStats.startPlay("取消收藏");
                                liveState.switchChannel(channel);
                            }
                        } else {
                            liveState.channelList = favorites;
                        }
                    }
                } else {
                    FavoriteManager.instance.add(currentChannel);
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.is_favorite, R.drawable.ic_is_favorite_focused);
                }
                if (getActivity() instanceof LiveVideoActivity && ((LiveVideoActivity) getActivity()).getMenuFragment() != null
                        && ((LiveVideoActivity) getActivity()).getMenuFragment().mainMenuFragment != null) {
                    ((LiveVideoActivity) getActivity()).getMenuFragment().mainMenuFragment.refreshFavoriteAdapter();
                }
                ((WheelAdapter) this.adapter.getAdapter(0)).favorite = FavoriteManager.instance.isFavorite(BaseLiveController.currentChannel);

                settingView.invalidate();
                break;
            case 1:
                // Stream changes are ignored while channel info is shown or when the index is
                // negative.
                if (itemIndex >= 0 && !liveState.channelInfoShown) {
                    PluginInvoker2.changeStreamByIndex(itemIndex);
                    if (liveState.playerView != null) {
                        liveState.playerView.showError(itemIndex);
                    }
                }
                break;
            case 2:
                if (liveState.channelInfoShown) {
                    break;
                }
                // A mode that differs from the global default is saved for the channel; choosing
                // the default removes the channel's saved mode. A negative index is never saved
                // but still reaches setPlayerMode.
                if (itemIndex != displaySettings.getDisplayMode()) {
                    PrefsProvider prefs = PrefsProvider.getInstance(context);
                    ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
                    if (channel != null && itemIndex >= 0) {
                        prefs.displayModeStore.saveDisplayMode(channel.getId(), itemIndex);
                    }
                } else {
                    PrefsProvider prefs = PrefsProvider.getInstance(context);
                    ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
                    if (channel != null) {
                        prefs.displayModeStore.removeDisplayMode(channel.getId());
                    }
                }
                liveState.setPlayerMode(itemIndex);
                String[] settingDisplayItems = context.getResources().getStringArray(R.array.setting_display);
                // An index outside the string array is still applied but is not tracked.
                if (itemIndex < settingDisplayItems.length && itemIndex >= 0) {
                    UserDefinedUtils.trackEventWithValue(context, "setting_display_mode", settingDisplayItems[itemIndex]);
                }
                break;
            case 3:
                if (liveState.channelInfoShown) {
                    break;
                }
                // Any index other than 1 to 3, 0 included, selects the intelligent decoder.
                if (itemIndex == 1) {
                    PluginInvoker2.toggleHardPlayer();
                    PluginInvoker2.saveChannelDecoder(DecoderType.SYSTEM_DECODER);
                } else if (itemIndex == 2) {
                    PluginInvoker2.toggleSoftPlayer();
                    PluginInvoker2.saveChannelDecoder(DecoderType.DSJ_HARDWARE);
                } else if (itemIndex == 3) {
                    PluginInvoker2.toggleDsjSoftPlayer();
                    PluginInvoker2.saveChannelDecoder(DecoderType.DSJ_SOFTWARE);
                } else {
                    PluginInvoker2.toggleIntelligentPlayer();
                    PluginInvoker2.saveChannelDecoder(DecoderType.INTELLIGENT_DECODER);
                }
                String[] settingDecoderItems = context.getResources().getStringArray(R.array.setting_decoder);
                if (itemIndex < settingDecoderItems.length && itemIndex >= 0) {
                    UserDefinedUtils.trackEventWithValue(context, "setting_decoder", settingDecoderItems[itemIndex]);
                }
                break;
            case 4:
                // The feedback row sends message 1 whichever entry is chosen.
                handler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }
}
