/*
 * Full-screen settings dialog for the playing channel, with option rows for stream, decoder,
 * display, auto-boot and left/right switch plus a favorite toggle. onCreateView inflates the
 * layout, initViews wires the listeners, and refreshItems fills each row from CurrentChannelHolder
 * and AppSettings. onItemChanged writes a row's new choice back to those same objects.
 * favoriteManager and settingsManager are set in onAttach and must exist before the view is built.
 * Channel and digit keys are forwarded to the activity, and onPause and onResume record and
 * restore which row had focus.
 */
package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.settings.AppSettings;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.VideoStream;
import com.belviza.tvlive2.manager.ChannelManager2;
import com.belviza.tvlive2.manager.CurrentChannelHolder;
import com.belviza.tvlive2.stats.Analytics;
import com.belviza.tvlive2.utils.KeyNavigator;
import com.belviza.tvlive2.utils.ToastUtil;
import com.belviza.tvlive2.utils.UserPrefs;
import com.belviza.tvlive2.widget.OnItemChangedListener;
import com.belviza.tvlive2.widget.SettingItemView;

import java.util.List;

public class SettingDialogFragment extends BaseDialogFragment implements View.OnClickListener, View.OnKeyListener, OnItemChangedListener {
    /**
     * Shared by getInstance. Nothing in this class resets it, so each later call reuses the first
     * instance.
     */
    static SettingDialogFragment instance;
    private View blankArea;
    private LinearLayout favoriteLayout;
    private ImageView favoriteIcon;
    private TextView favoriteText;
    private SettingItemView streamItem;
    private SettingItemView decoderItem;
    private SettingItemView displayItem;
    private SettingItemView autoBootItem;
    private SettingItemView lrSwitchItem;

    /**
     * The CurrentChannelHolder given to getInstance; it supplies the streams, the modes and the
     * current channel.
     */
    private CurrentChannelHolder channelManager;
    private ChannelManager2 favoriteManager;
    private AppSettings settingsManager;

    /**
     * These flags record which row had focus at the last onPause. stream starts true and the
     * others false.
     */
    private boolean favoriteFocused = false;
    private boolean streamFocused = true;
    private boolean decoderFocused = false;
    private boolean displayFocused = false;
    private boolean autoBootFocused = false;
    /**
     * Set once onPause has run. onResume only restores focus while it is set, and initViews clears
     * it for a fresh view.
     */
    private boolean wasPaused = false;
    private boolean lrSwitchFocused = false;

    /**
     * The holder and style are applied only when the instance is first created. A later call with
     * a different holder still returns the first instance with its original holder.
     */
    public static SettingDialogFragment getInstance(CurrentChannelHolder holder) {
        if (instance == null) {
            instance = new SettingDialogFragment();
            instance.setChannelManager(holder);
            instance.setStyle(0, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    /**
     * 获取channelManager持有的所有直播源列表
     */
    private List<VideoStream> getStreams() {
        // A custom channel takes its stream list from the holder; otherwise the current channel
        // supplies it. With no current channel the result stays null.
        List<VideoStream> streams = null;
        if (channelManager.isCustomChannel()) {
            streams = channelManager.getCustomStreams();
        } else {
            Channel current = channelManager.getCurrentChannel();
            if (null != current) {
                streams = current.getStreams();
            }
        }

        return streams;
    }

    public void refreshItems() {
        List<VideoStream> streams = getStreams();

        String[] streamsItems;
        // Real labels are built only for two or more streams. A null list, an empty list or a
        // single stream gives one option from R.string.stream_null.
        if (null != streams && 1 < streams.size()) {
            streamsItems = new String[streams.size()];
            String definition = streams.get(0).getDefinition();
            // Only the first stream is checked for the recommended suffix. Example: three streams
            // with definitions HD, null and SD give format arguments 1HD (plus the recommend text
            // if the first URL qualifies), 2 and 3SD.
            if (CurrentChannelHolder.isRecommendedStream(streams.get(0).getUrl())) {
                streamsItems[0] = context.getString(R.string.setting_current_channel_stream, 1 + (definition == null ? "" : definition)
                        + context.getString(R.string.setting_current_channel_stream_recommend));
            } else {
                streamsItems[0] = context.getString(R.string.setting_current_channel_stream, 1 + (definition == null ? "" : definition));
            }

            // Later labels number from 2, so label i shows i + 1.
            for (int i = 1; i < streamsItems.length; i++) {
                definition = streams.get(i).getDefinition();
                streamsItems[i] = context.getString(R.string.setting_current_channel_stream, (i + 1) + (definition == null ? "" : definition));
            }
        } else {
            streamsItems = new String[] { context.getString(R.string.stream_null) };
        }

        Logger.log("SettingDialogFragment", "Stream array size : " + streamsItems.length);
        Logger.log("SettingDialogFragment", "Current stream index : " + channelManager.getCurrentStreamIndex());

        // The holder's current stream index selects the option, and it is passed unchanged even
        // when only the single fallback option exists.
        streamItem.setOptions(streamsItems, channelManager.getCurrentStreamIndex());
        decoderItem.setItem(channelManager.getDecoderType());
        displayItem.setItem(channelManager.getDisplayMode());
        // Auto-boot is option 0 when enabled and 1 when disabled, matching onItemChanged, which
        // enables it for 0.
        autoBootItem.setItem(settingsManager.isAutoBoot() ? 0 : 1);
        lrSwitchItem.setItem(channelManager.getLrSwitchMode());
        refreshFavoriteState();
    }

    @Override
    public void initViews(View view) {
        favoriteLayout = findView(view, R.id.linear_dialog_setting_favorite);
        favoriteIcon = findView(view, R.id.iv_dialog_setting_favorite_states);
        favoriteText = findView(view, R.id.tv_dialog_setting_favorite_states);
        streamItem = findView(view, R.id.siv_dialog_setting_stream);
        decoderItem = findView(view, R.id.siv_dialog_setting_decoder);
        autoBootItem = findView(view, R.id.siv_dialog_setting_auto_boot);
        displayItem = findView(view, R.id.siv_dialog_setting_display);
        lrSwitchItem = findView(view, R.id.siv_dialog_setting_lr_switch);
        blankArea = findView(view, R.id.blankarea);

        favoriteLayout.setOnClickListener(this);
        streamItem.setOnItemChangedListener(this);
        displayItem.setOnItemChangedListener(this);

        favoriteLayout.setOnKeyListener(this);
        streamItem.setOnKeyListener(this);
        decoderItem.setOnKeyListener(this);
        displayItem.setOnKeyListener(this);
        autoBootItem.setOnKeyListener(this);
        lrSwitchItem.setOnKeyListener(this);

        lrSwitchItem.setOnItemChangedListener(this);
        decoderItem.setOnItemChangedListener(this);
        autoBootItem.setOnItemChangedListener(this);

        // In mode 1 the auto-boot and left/right switch rows are hidden, though their listeners
        // are still set.
        if (UserPrefs.getInstance(context).getMode() == 1) {
            autoBootItem.setVisibility(View.GONE);
            lrSwitchItem.setVisibility(View.GONE);
        }

        // A click on the area outside the rows goes to BlankAreaClickListener.
        blankArea.setOnClickListener(new BlankAreaClickListener(this));

        // Focus starts on the stream row. wasPaused is cleared so onResume doesn't move focus on a
        // freshly built view.
        streamItem.requestFocusFromTouch();
        wasPaused = false;
    }

    @Override
    public void onItemClicked(SettingItemView item) {
        // Only the stream row reacts to a click, with the stream_null toast; clicks on other rows
        // are ignored.
        switch (item.getId()) {
        case R.id.siv_dialog_setting_stream:
            ToastUtil.showToast(context, R.string.stream_null, R.drawable.ic_negative);
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemChanged(SettingItemView item, int selected) {
        switch (item.getId()) {
        case R.id.siv_dialog_setting_stream:
            // The chosen option index is passed as the stream index, and the second argument is
            // always -1 here.
            channelManager.switchStream(selected, -1);
            break;
        case R.id.siv_dialog_setting_lr_switch:
            // A toast appears only when setLrSwitchMode returns true. Option 0 gets the volume
            // message and any other option the stream message.
            if (channelManager.setLrSwitchMode(selected)) {
                if (selected == 0) {
                    ToastUtil.showToast(context, R.string.lr_change_vaulume, R.drawable.ic_positive);
                } else {
                    ToastUtil.showToast(context, R.string.lr_change_stream, R.drawable.ic_positive);
                }
            }
            break;
        case R.id.siv_dialog_setting_display:
            channelManager.setDisplayMode(selected);
            break;
        case R.id.siv_dialog_setting_decoder:
            channelManager.setDecoderType(selected);
            break;
        case R.id.siv_dialog_setting_auto_boot:
            // Option 0 turns auto-boot on. The analytics event is sent only on enabling, not when
            // it is turned off.
            settingsManager.setAutoBoot(selected == 0);
            if (selected == 0) {
                Analytics.onAutoBootEnabled(context);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Text and icon show the action the favorite row will perform: cancel when the current channel
     * is a favorite, add otherwise.
     */
    public void refreshFavoriteState() {
        Channel current = channelManager.getCurrentChannel();
        if (favoriteManager.isFavorite(current)) {
            favoriteText.setText(R.string.favorite_cancel);
            favoriteIcon.setImageResource(R.drawable.ic_is_favorite_focused);
        } else {
            favoriteText.setText(R.string.favorite_add);
            favoriteIcon.setImageResource(R.drawable.ic_for_favorite_focused);
        }
    }

    public void setChannelManager(CurrentChannelHolder channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both managers are taken here, before onCreateView calls refreshItems and
        // refreshFavoriteState, which need them.
        favoriteManager = ChannelManager2.getInstance(context);
        settingsManager = AppSettings.getInstance(context);
    }

    @Override
    public void onClick(View v) {
        // Only the favorite row uses this listener. Each click toggles the current channel's
        // favorite state and ends with refreshFavoriteState, so the row shows the next action.
        Logger.log("SettingDialogFragment", "onClick");
        Channel current = channelManager.getCurrentChannel();
        if (favoriteManager.isFavorite(current)) {
            favoriteManager.removeFavorite(current);
            ToastUtil.showToast(getActivity().getApplicationContext(), R.string.is_canceled_favorite, R.drawable.ic_for_favorite_focused);
            // When the menu's slot 0 holds the favorites marker -1, removing a favorite also
            // resets the menu position. If the removed channel is still current,
            // favoriteManager.select moves to its default selection; then slot 2 becomes 0 and
            // slot 3 the index of whichever channel is current afterwards.
            if (BaseMenuFragment.selectedPositions[0] == -1) {
                if (current.equals(channelManager.getCurrentChannel())) {
                    favoriteManager.select(favoriteManager.getDefaultSelection());
                }
                BaseMenuFragment.selectedPositions[2] = 0;
                BaseMenuFragment.selectedPositions[3] = channelManager.getCurrentChannel().getIndex();
            }
        } else {
            favoriteManager.addFavorite(current);
            ToastUtil.showToast(getActivity().getApplicationContext(), R.string.is_favorite, R.drawable.ic_is_favorite_focused);
        }
        refreshFavoriteState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. initViews must run before refreshItems, because
        // refreshItems writes into the rows that initViews finds.
        View view = inflater.inflate(R.layout.dialog_channel_setting, null);
        initViews(view);
        refreshItems();
        return view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // ret never changes, so any key that doesn't take the early return reports unhandled and
        // the default focus movement still happens.
        boolean ret = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Channel up/down and digit keys close the dialog and are handed to the activity's
            // onKeyDown, whose result is returned.
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP || (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) {
                dismiss();
                return getActivity().onKeyDown(keyCode, event);
            }
            switch (v.getId()) {
            case R.id.linear_dialog_setting_favorite:
                // Up on the favorite row and down on the auto-boot row are passed to
                // KeyNavigator.onEdgeReached, with 0 and 1 respectively.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    KeyNavigator.onEdgeReached(context, v, 0);
                }
                break;

            case R.id.siv_dialog_setting_auto_boot:
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    KeyNavigator.onEdgeReached(context, v, 1);
                }
                break;

            default:
                break;
            }
        }
        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;

        // If no row has focus, no branch runs and the flags keep their previous values.
        if (favoriteLayout.isFocused()) {
            favoriteFocused = true;
            streamFocused = false;
            decoderFocused = false;
            displayFocused = false;
            autoBootFocused = false;
        } else if (streamItem.isFocused()) {
            favoriteFocused = false;
            streamFocused = true;
            decoderFocused = false;
            displayFocused = false;
            lrSwitchFocused = false;
            autoBootFocused = false;
        } else if (decoderItem.isFocused()) {
            favoriteFocused = false;
            streamFocused = false;
            decoderFocused = true;
            displayFocused = false;
            lrSwitchFocused = false;
            autoBootFocused = false;
        } else if (displayItem.isFocused()) {
            favoriteFocused = false;
            streamFocused = false;
            decoderFocused = false;
            displayFocused = true;
            lrSwitchFocused = false;
            autoBootFocused = false;
        } else if (autoBootItem.isFocused()) {
            favoriteFocused = false;
            streamFocused = false;
            decoderFocused = false;
            displayFocused = false;
            lrSwitchFocused = false;
            autoBootFocused = true;
        } else if (lrSwitchItem.isFocused()) {
            favoriteFocused = false;
            streamFocused = false;
            decoderFocused = false;
            displayFocused = false;
            autoBootFocused = false;
            lrSwitchFocused = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is restored only after a pause. The first set flag wins, checked in the order
        // favorite, stream, decoder, display, auto-boot, left/right switch.
        if (wasPaused) {
            if (favoriteFocused) {
                favoriteLayout.requestFocusFromTouch();
            } else if (streamFocused) {
                streamItem.requestFocusFromTouch();
            } else if (decoderFocused) {
                decoderItem.requestFocusFromTouch();
            } else if (displayFocused) {
                displayItem.requestFocusFromTouch();
            } else if (autoBootFocused) {
                autoBootItem.requestFocusFromTouch();
            } else if (lrSwitchFocused) {
                lrSwitchItem.requestFocusFromTouch();
            }
        }
    }
}
