/*
 * Builds the settings rows in onCreateView from stored preferences, the region list, the default
 * decoder and the login state, then routes key, click and selection events from the list to
 * onSettingClicked. That method either opens a row's option list, toggles a two-state row, or
 * starts the row's own action, such as a dialog, an update check or the quick-settings screen.
 * Option choices go through onOptionChanged, which writes preferences and applies region, display
 * or decoder changes, sometimes after a confirmation dialog. The decoder index numbering is shared
 * by onCreateView, applyDecoderMode and applyDecoder.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive2.entity.Setting;
import com.ralredor.tvlive2.entity.SwitchSetting;
import com.ralredor.tvlive2.home.adapter.SettingOptionAdapter;
import com.ralredor.tvlive2.home.fragment.LiveVideoHost;
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Settings screen for one list view that alternates between the setting rows (SettingsAdapter) and
 * the options of one setting (SettingOptionAdapter). The key and click handlers check which adapter is
 * showing.
 */
public class SettingCenterFragment extends BaseFragment {
    public ListView settingList;
    public SettingsAdapter settingAdapter;
    public ArrayList<Setting> settings;
    /**
     * Position of the check-update row in settings, captured while the list is built. The click
     * and selection listeners compare against it to hide that row's new marker.
     */
    public int updateItemIndex;
    /**
     * Set before an update check starts; while it is true, clicking the check-update row does
     * nothing.
     */
    public boolean updateChecking;

    /**
     * Index of the decoder option currently applied, 0 to 3. onOptionChanged ignores a choice
     * equal to it.
     */
    public int decoderIndex = 0;

    /**
     * Null when the host activity is no LiveVideoHost; the key options are then shown but their
     * choices are not saved.
     */
    public BaseLiveController player;
    public AppConfigManager prefs;

    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; returning true consumes the key.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // In an option list, Back returns to the setting rows. In the setting rows it is left
            // unhandled so other handlers receive it.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (settingList.getAdapter() instanceof SettingOptionAdapter) {
                    resetSettingList(SettingCenterFragment.this);
                    return true;
                }
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && settingList.getAdapter() instanceof SettingsAdapter) {
                onSettingClicked(SettingCenterFragment.this, settingList.getSelectedItemPosition());
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (settingList.getAdapter() instanceof SettingOptionAdapter) {
                    resetSettingList(SettingCenterFragment.this);
                } else {
                    returnFocus();
                }
                return true;
            } else {
                // Up on the first row and Down on the last row are consumed so focus cannot leave
                // the list at its ends. For example, with 10 rows, Down at position 9 is consumed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && settingList.getSelectedItemPosition() == 0) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && settingList.getAdapter().getCount() - 1 == settingList.getSelectedItemPosition()) {
                    return true;
                }
            }
            return false;
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The list's current adapter tells whether the position means a setting row or an
            // option of the opened setting.
            Adapter adapter = parent.getAdapter();

            if (adapter instanceof SettingsAdapter) {
                onSettingClicked(SettingCenterFragment.this, position);
                // Clicking the check-update row also hides its new marker.
                if (position == updateItemIndex) {
                    settingAdapter.getItem(position).setNewVisible(false);
                    settingAdapter.notifyDataSetChanged();
                }
            } else if (adapter instanceof SettingOptionAdapter) {
                SettingOptionAdapter optionAdapter = (SettingOptionAdapter) adapter;
                Setting setting = optionAdapter.getSetting();
                // The chosen position is stored on the setting before onOptionChanged runs.
                optionAdapter.getSetting().setOptionIndex(position);
                onOptionChanged(setting, position);
                // Redraws the option list so the newly chosen option shows as selected.
                optionAdapter.notifyDataSetChanged();
            }
        }
    };

    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only setting rows count here; in an option list the same position is an option.
            if (parent.getAdapter() instanceof SettingsAdapter && position == updateItemIndex) {
                settingAdapter.getItem(position).setNewVisible(false);
                settingAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // do nothing
        }
    };

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static SettingCenterFragment newInstance() {
        Bundle args = new Bundle();
        SettingCenterFragment fragment = new SettingCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void requestDefaultFocus() {
        // Does nothing before onCreateView has set settingList; otherwise focuses the list and
        // selects the first row.
        if (settingList != null) {
            settingList.requestFocusFromTouch();
            settingList.setSelection(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_center, container, false);

        settingList = (ListView) view.findViewById(R.id.lv_setting);
        // Rows are added in display order, and a row's index in this list is its position in the
        // view.
        settings = new ArrayList<>();

        new Handler(Looper.getMainLooper());

        prefs = AppConfigManager.instance;
        // Read once here; a null player stops the left/right and up/down choices from being loaded
        // or saved.
        player = getPlayer();

        //快速设置
        Setting quickSetting = new Setting();
        quickSetting.setName(context, R.string.setting_quick_setting);
        quickSetting.setSingleOption(context, R.string.setting_option_quick_setting);
        settings.add(quickSetting);

        //开机自动启动(手机版本没有)
        if (!SystemInfo.getInstance(context).isMobile()) {
            Setting autoStart = new SwitchSetting(context, prefs.isAutoStart() ? SwitchSetting.Switch.ON : SwitchSetting.Switch.OFF);
            autoStart.setName(context, R.string.setting_auto_start);
            settings.add(autoStart);
        }

        //上下键换台
        Setting upDownAutoStart = new SwitchSetting(context, player != null && prefs.getUpDownKeySetting() == 1 ? SwitchSetting.Switch.ON : SwitchSetting.Switch.OFF);
        upDownAutoStart.setName(context, R.string.setting_up_down_key_function);
        settings.add(upDownAutoStart);

        ////左右键功能
        Setting leftRightSettig = new Setting();
        leftRightSettig.setName(context, R.string.setting_left_and_right_key_function);
        leftRightSettig.setOptions(context, R.array.setting_lr_switch);
        // Without a player, setOptionIndex is not called and the stored left/right choice is not
        // shown.
        if (player != null) {
            leftRightSettig.setOptionIndex(prefs.getLrSetting());
        }

        settings.add(leftRightSettig);

        //地方节目
        RegionManager regionManager = RegionManager.getInstance();
        String[] regionNames = regionManager.regionNames;
        // The local-programs row exists only when region names are loaded.
        if (regionNames != null && regionNames.length > 0) {
            Setting localOptions = new Setting();
            localOptions.setName(context, R.string.setting_local_options);
            localOptions.setOptions(regionNames);
            String currCode = regionManager.currentCode();
            // An empty current region code falls back to the stored country id.
            if (TextUtils.isEmpty(currCode)) {
                currCode = prefs.getCountryId();
            }

            // The selected option is the first regionEntities entry whose code matches, or 0 if
            // none does. This assumes regionEntities is in the same order as regionNames. For
            // example, a match at entity 2 selects option 2.
            int selectedIndex = 0;
            if (!StringUtils2.isEmpty(currCode) && regionManager.regionEntities != null && !regionManager.regionEntities.isEmpty()) {
                for (int i = 0; i < regionManager.regionEntities.size(); i++) {
                    if (currCode.equals(regionManager.regionEntities.get(i).getCode())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            localOptions.setOptionIndex(selectedIndex);
            settings.add(localOptions);
        }

        //屏幕张力
        Setting displaySetting = new Setting();
        displaySetting.setName(context, R.string.setting_screen_tension);
        displaySetting.setOptions(context, R.array.setting_display);
        displaySetting.setOptionIndex(prefs.getDisplayMode());
        settings.add(displaySetting);

        //解码方式
        Setting decodeSetting = new Setting();
        decodeSetting.setName(context, R.string.setting_decoding_method);
        decodeSetting.setOptions(context, R.array.setting_decoder);

        // Maps the saved decoder to an option index: system 1, DSJ hardware 2, DSJ software 3,
        // anything else 0. applyDecoderMode uses the inverse mapping.
        DecoderType decoderType = PluginInvoker2.getDefaultDecoder();
        int decoderIdx = 0;
        if (decoderType == DecoderType.SYSTEM_DECODER) {
            decoderIdx = 1;
        } else if (decoderType == DecoderType.DSJ_HARDWARE) {
            decoderIdx = 2;
        } else if (decoderType == DecoderType.DSJ_SOFTWARE) {
            decoderIdx = 3;
        }
        // Recorded so that choosing the decoder that is already active is ignored in
        // onOptionChanged.
        decoderIndex = decoderIdx;
        decodeSetting.setOptionIndex(decoderIdx);
        settings.add(decodeSetting);

        //退出登录
        Setting loginOutSetting = new Setting();
        loginOutSetting.setName(context, R.string.setting_exit_login);
        loginOutSetting.setSingleOption(context, R.string.setting_option_exit_login);
        loginOutSetting.setIconVisible(false);
        settings.add(loginOutSetting);

        //检测更新
        Setting updateSetting = new Setting();
        updateSetting.setName(context, R.string.setting_check_update);
        updateSetting.setSingleOption(context.getString(R.string.setting_option_check_update, AppConfig.appSecret));
        updateSetting.setIconVisible(false);
        updateSetting.setNewVisible(false);
        // Taken before the add, so it equals the position of the update row. On a non-mobile
        // device with regions it is 8, and each optional row that is left out lowers it by one.
        updateItemIndex = settings.size();
        settings.add(updateSetting);

        //恢复默认
        Setting recoveySetting = new Setting();
        recoveySetting.setName(context, R.string.setting_restore_defaults);
        recoveySetting.setSingleOption(context, R.string.setting_option_restore_defaults);
        recoveySetting.setIconVisible(false);
        settings.add(recoveySetting);

        // The account-cancellation row is added last, and only for a logged-in user.
        if (LoginManager.instance.isLoggedIn()) {
            //注销账号
            Setting cancelSetting = new Setting();
            cancelSetting.setName(context, R.string.setting_option_cancel_manager);
            cancelSetting.setSingleOption(context, R.string.setting_option_cancel_manager_tip);
            cancelSetting.setIconVisible(false);
            settings.add(cancelSetting);
        }

        // This same adapter instance is put back whenever the list returns from an option list.
        settingAdapter = new SettingsAdapter(context, settings);
        settingList.setAdapter(settingAdapter);
        settingList.setOnItemClickListener(itemClickListener);
        settingList.setOnKeyListener(keyListener);
        settingList.setOnItemSelectedListener(itemSelectedListener);

        return view;
    }

    public static void onSettingClicked(SettingCenterFragment f, int position) {
        // Called for clicks and Right presses on a setting row; an out-of-range position or a null
        // row is ignored.
        if (f.settings == null || position >= f.settings.size() || position < 0) {
            return;
        }
        Setting setting = f.settings.get(position);
        if (setting == null) {
            return;
        }

        // Rows are told apart by getId, which is compared against the same string resources passed
        // to setName; the tracking here is separate from the actions below.
        switch (setting.getId()) {
            case R.string.setting_auto_start:
                // 设置中心页-开机自动打开子菜单
                UserDefinedUtils.trackEvent(f.context, "settingcenter_open_automatically");
                break;
            case R.string.setting_check_update:
                // 设置中心页-检查更新子菜单
                UserDefinedUtils.trackEvent(f.context, "settingcenter_check_update");
                break;
            case R.string.setting_decoding_method:
                // 设置中心页-解码方式子菜单
                UserDefinedUtils.trackEvent(f.context, "settingcenter_decoder");
                break;
            case R.string.setting_left_and_right_key_function:
                // 设置中心页-左右方向键子菜单
                UserDefinedUtils.trackEvent(f.context, "settingcenter_left_right_key");
                break;
            case R.string.setting_local_options:
                // 设置中心页-地方节目子菜单
                UserDefinedUtils.trackEvent(f.context, "settingcenter_province");
                break;
            case R.string.setting_quick_setting:
                // 设置中心页-快速设置子菜单
                UserDefinedUtils.trackEvent(f.context, "settingcenter_quick_settings");
                break;
            case R.string.setting_screen_tension:
                // 设置中心页-显示模式子菜单
                UserDefinedUtils.trackEvent(f.context, "settingcenter_display_mode");
                break;
            case R.string.setting_up_down_key_function:
                // 设置中心页-上下键子菜单
                UserDefinedUtils.trackEvent(f.context, "settingcenter_up_down_key");
                break;
            default:
                break;
        }

        // Rows with two or more options, except the two switch rows, open their option list by
        // swapping the list's adapter, with the current option selected.
        if (setting.getOptionLength() >= 2 && setting.getId() != R.string.setting_auto_start
                && setting.getId() != R.string.setting_up_down_key_function) {
            SettingOptionAdapter optionAdapter = new SettingOptionAdapter(f.context, setting);
            f.settingList.setAdapter(optionAdapter);
            f.settingList.setSelection(setting.getOptionIndex());
            f.settingList.requestFocusFromTouch();
        } else if (setting.getOptionLength() == 2) {
            int idx = setting.getOptionIndex() + 1;
            setting.setOptionIndex(idx);
            f.onOptionChanged(setting, setting.getOptionIndex());
            // Re-setting the list and notifying the adapter redraws the row with its new state.
            f.settingAdapter.settings = f.settings;
            f.settingAdapter.notifyDataSetChanged();
        } else if (setting.getId() == R.string.setting_quick_setting) {
            // The event source is set before the quick-settings screen opens; nothing opens when
            // the host is no LiveVideoHost.
            UserDefinedUtils.setEventSource("menu");

            FragmentActivity activity = f.getActivity();
            if (activity instanceof LiveVideoHost) {
                ((LiveVideoHost) activity).showSettingDialog();
            }
        } else if (setting.getId() == R.string.setting_restore_defaults) {
            // 设置中心页-恢复出厂设置子菜单
            UserDefinedUtils.trackEvent(f.context, "click_restore_factory_settings");

            // The restore itself is left to the dialog's listeners, which get this fragment and
            // the dialog.
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.setTexts(f.getString(R.string.recovery_factory_settings_content), f.getString(R.string.ok), f.getString(R.string.cancel));
            RestoreConfirmListener listener1 = new RestoreConfirmListener(f, fragment);
            RestoreConfirmClickListener listener2 = new RestoreConfirmClickListener(f, fragment);
            fragment.positiveClickListener = listener1;
            fragment.negativeClickListener = listener2;
            fragment.positiveFocused = false;
            fragment.showDialog(f.getFragmentManager(), "pre");
        } else if (setting.getId() == R.string.setting_check_update) {
            // Stops overlapping checks; UpdateCallback gets the fragment when the check reports
            // back.
            if (f.updateChecking) {
                return;
            }
            f.updateChecking = true;
            UpdateResultHandler.checkUpdate(f.context, new UpdateCallback(f));
        } else if (setting.getId() == R.string.setting_exit_login) {
            // A logged-out user gets a toast and no dialog.
            if (!LoginManager.instance.isLoggedIn()) {
                ToastUtils.showToast(f.context, "请先登录", R.drawable.ic_positive);
                return;
            }
            CommonDialogFragment fragment = new CommonDialogFragment();
            String passText = f.getString(R.string.ok);
            String noPassText = f.getString(R.string.cancel);
            String title2 = "退出后，将无法观看会员专属频道、高清源";
            fragment.title = title2;
            fragment.positiveText = passText;
            fragment.negativeText = noPassText;
            // Logout happens only through the dialog's listeners.
            LogoutConfirmListener confirm = new LogoutConfirmListener(f, fragment);
            LogoutCancelListener cancel = new LogoutCancelListener(f, fragment);
            fragment.positiveClickListener = confirm;
            fragment.negativeClickListener = cancel;
            fragment.positiveFocused = false;
            fragment.showDialog(f.getFragmentManager(), "pre");
        } else if (setting.getId() == R.string.setting_option_cancel_manager) {
            if (LoginManager.instance.isLoggedIn()) {
                // The cancellation dialog is created once and kept in a static field, so later
                // clicks reuse it. Its pendingRequest is replaced each time it is shown. A
                // logged-out user gets a toast instead.
                if (CancelAccountFragment.instance == null) {
                    CancelAccountFragment.instance = new CancelAccountFragment();
                    CancelAccountFragment.instance.setStyle(1, com.ralredor.tvcore.R.style.FullScreenDialogFragmentTheme);
                }
                CancelAccountFragment.instance.showDialog(f.getChildFragmentManager(), "CancelAccountFragment");
                CancelAccountFragment.instance.pendingRequest = new WrapperHolder(f);
                return;
            }
            ToastUtils.showToast(f.context, "请先登录", R.drawable.ic_positive);
        }
    }

    /**
     * The live screen's player controller, or null when the host is no live screen.
     */
    public BaseLiveController getPlayer() {
        FragmentActivity activity = getActivity();
        return activity instanceof LiveVideoHost ? ((LiveVideoHost) activity).getPlayerController() : null;
    }

    /**
     * Static accessor for the context field; hostContextOf returns the same field.
     */
    public static Context contextOf(SettingCenterFragment f) {
        return f.context;
    }

    public static Context hostContextOf(SettingCenterFragment f) {
        return f.context;
    }

    public final void onOptionChanged(Setting setting, int idx) {
        // Called after the option index has already been stored, either by the option list or by
        // the toggle in onSettingClicked. A null setting or a negative index is ignored.
        if (setting == null || idx < 0) {
            return;
        }

        if (setting.getId() == R.string.setting_local_options) {
            RegionManager region = RegionManager.getInstance();
            String code = "";
            // An index beyond regionEntities leaves the code empty, so nothing is stored, but the
            // channel data is still refreshed.
            if (idx >= 0 && region.regionEntities != null && idx < region.regionEntities.size()) {
                code = region.regionEntities.get(idx).getCode();
            }
            if (!TextUtils.isEmpty(code)) {
                prefs.configPrefs.editor.putString("PROVINCES_CODE", code).apply();
            }
            LiveChannelManager.instance.updateChannelData();
            // 设置中心页-修改地方频道
            UserDefinedUtils.trackEventWithValue(context, "setting_province", setting.getOptionStr());
        } else if (setting.getId() == R.string.setting_auto_start) {
            // The stored value is read from the switch state, not from idx.
            boolean autoStart = ((SwitchSetting) setting).getSwitch().getSwitch() == SwitchSetting.Switch.ON.getSwitch();
            prefs.liveConfigPrefs.editor.putBoolean("auto_start", autoStart).apply();
        } else if (setting.getId() == R.string.setting_screen_tension) {

            // Display and decoder changes are skipped while the player is showing channel info.
            if (player != null && player.channelInfoShown) {
                return;
            }

            boolean isSetSearchChannel = false;
            // Any entry in the display-mode store counts as a saved per-channel setting. The user
            // is then asked through a dialog whose two listeners both get idx; otherwise the mode
            // is saved and applied to the player at once.
            Map allChannelSource = PrefsProvider.getInstance(context).displayModeStore.store.preferences.getAll();
            if (allChannelSource != null && !allChannelSource.isEmpty()) {
                isSetSearchChannel = true;
            }

            if (isSetSearchChannel) {
                final CommonDialogFragment fragment = new CommonDialogFragment();
                fragment.setTexts(getString(R.string.setting_dialog_content), getString(R.string.setting_dialog_all_changes),
                        getString(R.string.setting_dialog_keep_setting));
                final ItemClickListener listener1 = new ItemClickListener(this, fragment, idx);
                DisplayCancelListener listener2 = new DisplayCancelListener(this, fragment, idx);
                fragment.positiveClickListener = listener1;
                fragment.negativeClickListener = listener2;
                fragment.showDialog(getFragmentManager(), "DisplaySettingDialog");
            } else {
                prefs.configPrefs.editor.putInt("display_mode", idx).apply();
                final BaseLiveController playerController = this.player;
                if (playerController != null) {
                    playerController.setPlayerMode(idx);
                }
            }
        } else if (setting.getId() == R.string.setting_decoding_method) {

            if (player != null && player.channelInfoShown) {
                return;
            }

            // Choosing the active decoder again does nothing.
            if (decoderIndex == idx) {
                return;
            }

            boolean isSetSearchChannel = false;
            // The plugin is asked through reflection whether channel-specific decoders exist; a
            // missing plugin class counts as no. Any failure is logged and counts as no, including
            // a null result that fails to unbox inside the try.
            if (PluginInvoker2.pluginHolder == null || PluginInvoker2.pluginHolder.pluginClass == null) {
                isSetSearchChannel = false;
            } else {
                try {
                    isSetSearchChannel = (Boolean) AppUtils.invokeMethod(null, PluginInvoker2.pluginHolder.pluginClass,
                            "haveChannelDecoder", new Object[0]);
                } catch (Throwable ex) {
                    Log.e("PluginInvoker", "", ex);
                }
            }
            if (isSetSearchChannel) {
                final CommonDialogFragment fragment = new CommonDialogFragment();
                fragment.setTexts(getString(R.string.setting_dialog_content), getString(R.string.setting_dialog_all_changes),
                        getString(R.string.setting_dialog_keep_setting));
                DecodeConfirmListener listener1 = new DecodeConfirmListener(this, fragment, idx);
                SettingClickListener listener2 = new SettingClickListener(this, fragment, idx);
                fragment.positiveClickListener = listener1;
                fragment.negativeClickListener = listener2;
                fragment.showDialog(getFragmentManager(), "DecodeSettingDialog");
            } else {
                // Without a dialog, the default decoder is saved first, then the player is
                // switched, and then focus returns to the list.
                applyDecoderMode(idx);
                applyDecoder(idx);
                settingList.requestFocus();
                settingList.requestFocusFromTouch();
            }
        } else if (setting.getId() == R.string.setting_left_and_right_key_function) {
            // Without a player the choice is tracked but not saved, and only indexes 0 and 1 are
            // ever stored.
            if (player != null) {
                if (idx == 1 || idx == 0) {
                    prefs.configPrefs.editor.putInt("lr_setting", idx).apply();
                }
            }
            // 设置中心页-左右方向键进入子菜单
            UserDefinedUtils.trackEventWithValue(context, "setting_left_right_key", setting.getOptionStr());
        } else if (setting.getId() == R.string.setting_up_down_key_function) {
            // Same rule as for the left/right key: saved only when there is a player, and only for
            // 0 or 1.
            if (player != null) {
                if (idx == 0 || idx == 1) {
                    prefs.configPrefs.editor.putInt("up_down_key_setting", idx).apply();
                }
            }
        }
    }

    /**
     * Records idx as the active decoder and saves the matching default. Any index other than 1 to
     * 3 saves the intelligent decoder, matching option 0 in onCreateView.
     */
    public final void applyDecoderMode(int idx) {
        decoderIndex = idx;
        if (idx == 1) {
            PluginInvoker2.saveDefaultDecoder(DecoderType.SYSTEM_DECODER);
        } else if (idx == 2) {
            PluginInvoker2.saveDefaultDecoder(DecoderType.DSJ_HARDWARE);
        } else if (idx == 3) {
            PluginInvoker2.saveDefaultDecoder(DecoderType.DSJ_SOFTWARE);
        } else {
            PluginInvoker2.saveDefaultDecoder(DecoderType.INTELLIGENT_DECODER);
        }
    }

    /**
     * Switches the running player using the same index numbering as applyDecoderMode; any index
     * other than 1 to 3 selects the intelligent player.
     */
    public final void applyDecoder(int idx) {
        if (idx == 1) {
            PluginInvoker2.toggleHardPlayer();
        } else if (idx == 2) {
            PluginInvoker2.toggleSoftPlayer();
        } else if (idx == 3) {
            PluginInvoker2.toggleDsjSoftPlayer();
        } else {
            PluginInvoker2.toggleIntelligentPlayer();
        }
    }

    /**
     * Must only be called while a SettingOptionAdapter is showing, because of the cast. Returns to the
     * setting list with the opened setting selected; if it is not found (-1), the first row is
     * selected.
     */
    public static void resetSettingList(SettingCenterFragment f) {
        int toBeSelectedIndex = f.settings.indexOf(((SettingOptionAdapter) f.settingList.getAdapter()).getSetting());
        // The list is reattached to the shared adapter before that adapter goes back on the view.
        f.settingAdapter.settings = f.settings;
        f.settingList.setAdapter(f.settingAdapter);
        f.settingList.setSelection(toBeSelectedIndex <= 0 ? 0 : toBeSelectedIndex);
    }
}
