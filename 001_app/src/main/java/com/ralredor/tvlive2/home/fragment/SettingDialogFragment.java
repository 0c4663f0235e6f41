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

import com.ralredor.media.decoder.DecodeType;
import com.ralredor.media.decoder.DecoderManager;
import com.ralredor.tvcore.config.DisplayManager;
import com.ralredor.tvcore.config.SettingsStore;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.favorite.FavoriteManager;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.stats.Analytics;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvcore.util.DeviceInfo;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.setview.SetView;
import com.ralredor.tvlive2.common.ui.widget.setview.adapter.ButtonItem;
import com.ralredor.tvlive2.common.ui.widget.setview.adapter.OptionItem;
import com.ralredor.tvlive2.common.ui.widget.setview.adapter.ResourceItem;
import com.ralredor.tvlive2.common.ui.widget.setview.adapter.SetViewAdapter;
import com.ralredor.tvlive2.common.ui.widget.setview.adapter.SetViewItem;
import com.ralredor.tvlive2.common.ui.widget.setview.listener.SetViewItemListener;
import com.ralredor.tvlive2.common.ui.widget.setview.listener.SetViewValueListener;
import com.belviza.tvlive2.utils.ToastUtil;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingDialogFragment extends BaseDialogFragment implements
        SetViewItemListener, SetViewValueListener {

    /**
     * One shared instance: show2 reuses it and only swaps the player. onDestroy clears it so the
     * next show2 builds a fresh one.
     */
    private static SettingDialogFragment instance;

    private SettingsStore config;

    private SetViewAdapter settingAdapter;

    private SetView setView;

    private Handler handler;

    private PlayController player;

    private View blankArea;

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
        // config supplies the default display mode compared against in applySetting.
        this.config = SettingsStore.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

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
        // setupList also creates the handler, which must exist before onResume calls
        // resetAutoDismiss.
        setupList();
        return view;
    }

    @Override
    public void setupView(View view) {
        setView = (SetView) findView(view, R.id.set_view);
        blankArea = findView(view, R.id.blankarea);
        blankArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (instance != null) {
                    instance.dismiss();
                }
            }
        });
        showWithAnimation();
        Analytics.logEvent(context, "setting_menu_show");
    }

    private void showWithAnimation() {
        // Hidden first so the view does not flash in its final place before the slide-in starts.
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
        // Falls back to the activity's player when none was passed in, for example after the
        // fragment was recreated by the system.
        if (player == null && getActivity() != null && getActivity() instanceof LiveVideoActivity) {
            player = ((LiveVideoActivity) getActivity()).getPlayerController();
        }
        settingAdapter = new SetViewAdapter(context, buildItems());
        setView.setViewAdapter(settingAdapter);
        // Row 1 (source) is selected first.
        setView.setSelection(1);
        setView.setFocusable(true);
        setView.requestFocusFromTouch();
        setView.setOnValueListener(this);
        setView.setOnItemListener(this);
        // 初始化message
        initHandler();
    }

    /**
     * Message 3 closes the dialog. Removing the pending one restarts the 20000 ms (20 s) timer
     * from now.
     */
    private void resetAutoDismiss() {
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 20000);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 0 auto-apply, 1 success feedback, 2 failure feedback, 3 dismiss.
                switch (msg.what) {
                    case 0: //自动应用所选设置
                        // arg2 carries the oldValue passed to onItemChanged.
                        int selectIndex = (int) msg.arg2;
                        if (settingAdapter != null && settingAdapter.getItemCount() > 0) {
                            for (int k = 0; k < settingAdapter.getItemCount(); k++) {
                                SetViewItem item = settingAdapter.getItem(k);
                                // Applies every row with more than one option. The source row is
                                // skipped when its selection already equals the current source,
                                // and the feedback row is applied only when arg2 is 4.
                                if (item != null && item.getOptionCount() > 1 && (k != 1 || item.getSelectedIndex() != DecoderManager.getSourceIndex())) {
                                    if (k == 4 && selectIndex != 4) {
                                        continue;
                                    }
                                    applySetting(item.getSelectedIndex(), k);
                                }
                            }
                        }
                        break;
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
        // An explicit change applies at once, so any pending delayed auto-apply is dropped.
        handler.removeMessages(0);
        applySetting(position, value);
    }

    /**
     * value picks the row (0 favorite, 1 source, 2 display, 3 decoder, 4 feedback), and position
     * is the option chosen in that row.
     */
    private void applySetting(int position, int value) {
        switch (value) {
            case 0:
                Channel channel = PlayController.getCurrentChannel();
                if (FavoriteManager.getInstance().isFavorite(channel)) {
                    FavoriteManager.getInstance().removeFavorite(channel);
                    ToastUtil.show(getActivity().getApplicationContext(), R.string.is_canceled_favorite, R.drawable.ic_for_favorite_focused);
                    // If the favorites list is what is playing, the player is told the channel has
                    // left it.
                    if (PlayController.isFavoritePlaying()) {
                        player.onFavoriteRemoved();
                    }
                } else {
                    FavoriteManager.getInstance().addFavorite(channel);
                    ToastUtil.show(getActivity().getApplicationContext(), R.string.is_favorite, R.drawable.ic_is_favorite_focused);
                }
                if (getActivity() instanceof LiveVideoActivity) {
                    LiveVideoActivity videoActivity = (LiveVideoActivity) getActivity();
                    if (videoActivity.getMenuFragment() != null
                            && videoActivity.getMenuFragment().getChannelFragment() != null) {
                        // Refreshes the channel list so its favorite marks match the change.
                        videoActivity.getMenuFragment().getChannelFragment().refreshChannels();
                    }
                }
                refreshFavoriteItem();
                break;
            case 1:
                player.switchSource(position);
                break;
            case 2:
                // While settings are locked, display and decoder changes are ignored without any
                // feedback.
                if (player.isSettingLocked()) {
                    break;
                }
                // Choosing the default mode clears the per-channel override instead of storing the
                // default as an override.
                if (position != config.getDefaultDisplayMode()) {
                    DisplayManager.getInstance().setDisplayMode(PlayController.getCurrentChannel(), position);
                } else {
                    DisplayManager.getInstance().clearDisplayMode(PlayController.getCurrentChannel());
                }
                player.setDisplayMode(position);
                String[] array = context.getResources().getStringArray(R.array.setting_display);
                // The bounds check keeps an option outside the label array from breaking the
                // analytics lookup.
                if (position < array.length && position >= 0) {
                    Analytics.logEventValue(context, "setting_display_mode", array[position]);
                }
                break;
            case 3:
                if (player.isSettingLocked()) {
                    break;
                }
                applyDecoder(position);
                String[] array2 = context.getResources().getStringArray(R.array.setting_decoder);
                if (position < array2.length && position >= 0) {
                    Analytics.logEventValue(context, "setting_decoder", array2[position]);
                }
                break;
            case 4:
                // The feedback row only posts the success message.
                handler.sendEmptyMessage(1);
                break;
        }
    }

    private void applyDecoder(int position) {
        // Option 1 selects the intelligent decoder, option 2 the software decoder, and any other
        // option the hardware decoder.
        if (position == 1) {
            DecoderManager.useIntelligentDecoder();
            DecoderManager.setDecodeType(DecodeType.INTELLIGENT_DECODER);
        } else if (position == 2) {
            DecoderManager.useSoftwareDecoder();
            DecoderManager.setDecodeType(DecodeType.SOFTWARE);
        } else {
            DecoderManager.useHardwareDecoder();
            DecoderManager.setDecodeType(DecodeType.HARDWARE);
        }
    }

    private void refreshFavoriteItem() {
        // Row 0 is always the ButtonItem built by buildItems.
        ButtonItem button = (ButtonItem) settingAdapter.getItem(0);
        button.setChecked(FavoriteManager.getInstance().isFavorite(PlayController.getCurrentChannel()));
        setView.invalidate();
    }

    @Override
    public void onItemSelected(SetView body, int position, int value) {
        resetAutoDismiss();
    }

    @Override
    public void onItemChanged(SetView body, int position, int value, int oldValue) {
        resetAutoDismiss();
        // Auto-apply runs only when the device enables it, 2 s after the last change. Each change
        // cancels the pending one, so quick scrolling applies only the final choice.
        if (DeviceInfo.getInstance(context).isAutoApplyEnabled()) {
            handler.removeMessages(0);
            Message message = handler.obtainMessage();
            message.what = 0;
            message.arg1 = value;
            message.arg2 = oldValue;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Row order is fixed; the handler and applySetting rely on these indexes.
     */
    private List<SetViewItem> buildItems() {
        List<SetViewItem> itemList = new ArrayList<>();
        itemList.add(0, new ButtonItem(context, new String[]{context.getResources().getString(R.string.favorite_add)}, "", 0, FavoriteManager.getInstance().isFavorite(PlayController.getCurrentChannel())));
        // Refreshed before getSourceIndex is read for the source row.
        DecoderManager.refresh();
        itemList.add(1, new ResourceItem(context, player.getSourceNames(), context.getResources().getString(R.string.setting_live_resource_header), DecoderManager.getSourceIndex(), false));
        itemList.add(2, new OptionItem(context, context.getResources().getStringArray(R.array.setting_display), context.getResources().getString(R.string.setting_display_header), player.getDisplayMode()));
        int decoderIndex = currentDecoderIndex();
        itemList.add(3, new OptionItem(context, context.getResources().getStringArray(R.array.setting_decoder), context.getResources().getString(R.string.setting_decode_header), decoderIndex));
        itemList.add(4, new OptionItem(context, context.getResources().getStringArray(R.array.setting_user_feedback), context.getResources().getString(R.string.setting_user_feedback_header), 0));
        return itemList;
    }

    private int currentDecoderIndex() {
        int index = 0;
        // Hardware maps to 1, software to 2, and any other type to 0.
        DecodeType type = DecoderManager.getDecodeType();
        if (DecodeType.HARDWARE == type) {
            index = 1;
        } else if (DecodeType.SOFTWARE == type) {
            index = 2;
        }
        return index;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the auto-dismiss timer once the dialog has closed.
        handler.removeMessages(3);
        if (getActivity() != null) {
            ((LiveVideoActivity) getActivity()).refreshOfflineTip();
            ((LiveVideoActivity) getActivity()).resetMenuState();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so show2 does not hand out a destroyed fragment.
        instance = null;
        super.onDestroy();
    }
}
