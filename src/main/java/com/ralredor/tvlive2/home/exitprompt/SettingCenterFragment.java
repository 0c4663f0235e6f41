/*
 * Builds a TV settings screen on one ListView that swaps between two adapters: a SettingAdapter
 * listing the rows made by buildSettings, and a SettingOptionAdapter listing the choices of a
 * single row. Key, click and selection listeners route input between these views. A right key or
 * click on a multi-choice row opens its choices, a click on a choice stores it through
 * applySetting, and back or left returns to the rows. Two-choice switches toggle in place, while
 * single-choice rows run actions: quick settings, update check and a two-step factory restore.
 * Values are written to AppConfigManager and SettingsHolder stores or to PluginInvoker2. Display
 * and decoder changes can pass through a CommonDialogFragment first, and the fields decodeMode,
 * checkingUpdate and checkUpdateIndex carry state between these paths.
 */
package com.ralredor.tvlive2.home.exitprompt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import app.core.AppConfigManager;
import app.core.AppUtils;
import app.core.CacheCleaner;
import app.core.DecoderType;
import app.core.LiveChannelManager;
import app.core.PluginInvoker2;
import app.core.PrefsProvider;
import app.core.SettingsHolder;
import app.core.StringUtils2;
import app.core.SystemInfo;
import app.core.ToastUtils;
import app.core.UserDefinedUtils;
import com.ralredor.tvcore.area.RegionManager;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.ralredor.tvcore.upgrade.UpdateAgent;
import com.ralredor.tvcore.upgrade.UpgradeListener;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.entity.Setting;
import com.ralredor.tvlive2.entity.SwitchSetting;
import com.ralredor.tvlive2.home.adapter.SettingAdapter;
import com.ralredor.tvlive2.home.adapter.SettingOptionAdapter;
import com.ralredor.tvlive2.home.fragment.CommonDialogFragment;
import com.ralredor.tvlive2.subscribe.AppointmentService;
import com.tencent.bugly.beta.UpgradeInfo;

import java.util.ArrayList;

public class SettingCenterFragment extends MemberBaseFragment {

    private ListView settingList;
    private SettingAdapter settingAdapter;
    private ArrayList<Setting> settings;
    private Handler handler;
    private AppConfigManager appConfig;
    private PlayController player;
    /**
     * Holds the decoder index read when the rows were built or saved since, and applySetting
     * compares new choices against it.
     */
    private int decodeMode = 0; // 记录解码设置
    /**
     * Guards against overlapping update checks: set before the request and cleared by each of the
     * three listener callbacks, so it stays set until one of them runs.
     */
    private boolean checkingUpdate;
    /**
     * Position of the check-update row, taken as settings.size() just before it is added. It
     * varies because the auto-start and region rows are conditional: with both it is 7, and on a
     * mobile device without regions it is 5.
     */
    private int checkUpdateIndex;

    public static SettingCenterFragment newInstance() {

        // The arguments bundle is empty; no state is passed in.
        Bundle args = new Bundle();

        SettingCenterFragment fragment = new SettingCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initList, because initList attaches the adapter and listeners
        // to settingList.
        View view = inflater.inflate(R.layout.fragment_setting_center, container, false);
        initViews(view);
        initList();
        return view;
    }

    private void initViews(View view) {
        settingList = (ListView) findView(view, R.id.lv_setting);

    }

    private void initList() {
        settings = new ArrayList<>();
        // Bound to the main looper so restoreFactoryDefaults can return to the UI thread from its
        // worker thread.
        handler = new Handler(Looper.getMainLooper());
        appConfig = AppConfigManager.instance;
        // May be null; buildSettings and applySetting check it before reading or storing
        // key-function values.
        player = getPlaybackController();
        // Rows are built before the adapter is created, since the adapter is given the filled
        // list.
        buildSettings();
        settingAdapter = new SettingAdapter(context, settings);
        settingList.setAdapter(settingAdapter);
        settingList.setOnItemClickListener(itemClickListener);
        settingList.setOnKeyListener(keyListener);
        settingList.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    public void onShown() {
        if (settingList != null) {
            // Takes focus and selects the first item of whichever adapter is currently attached.
            settingList.requestFocusFromTouch();
            settingList.setSelection(0);
        }
    }

    /**
     * Fills settings in display order: quick settings, auto-start (not on mobile), up/down switch,
     * left/right choices, region (only when region names exist), display mode, decoder, check
     * update, restore defaults.
     */
    private void buildSettings() {
        Setting setting = new Setting();
        setting.setName(context, R.string.setting_quick_setting);
        setting.setSingleOption(context, R.string.setting_option_quick_setting);
        settings.add(setting);
        // 电视盒子不需要设置开机自起程
        if (!SystemInfo.getInstance(context).isMobile()) {
            setting = new SwitchSetting(context, appConfig.isAutoStart() ? SwitchSetting.Switch.ON : SwitchSetting.Switch.OFF);
            setting.setName(context, R.string.setting_auto_start);
            settings.add(setting);
        }

        // Shows ON only when a player exists and the stored value is exactly 1; any other value,
        // or a null player, shows OFF.
        setting = new SwitchSetting(context, player != null && appConfig.getUpDownKeySetting() == 1 ? SwitchSetting.Switch.ON : SwitchSetting.Switch.OFF);
        setting.setName(context, R.string.setting_up_down_key_function);
        settings.add(setting);

        setting = new Setting();
        setting.setName(context, R.string.setting_left_and_right_key_function);
        setting.setOptions(context, R.array.setting_lr_switch);
        if (player != null) {
            // Without a player the left/right row keeps whatever index Setting starts with.
            setting.setOptionIndex(appConfig.getLrSetting());
        }
        settings.add(setting);

        RegionManager rm = RegionManager.getInstance(context);
        String[] regionNames = rm.getRegionNames();
        if (regionNames != null && regionNames.length > 0) {
            setting = new Setting();
            setting.setName(context, R.string.setting_local_options);
            setting.setOptions(regionNames);
            // Uses the default area code when it is non-empty and falls back to the configured
            // country id otherwise.
            setting.setOptionIndex(rm.indexOfRegionCode(TextUtils.isEmpty(rm.getDefaultAreaCode()) ? appConfig.getCountryId() : rm.getDefaultAreaCode()));
            settings.add(setting);
        }
        setting = new Setting();
        setting.setName(context, R.string.setting_screen_tension);
        setting.setOptions(context, R.array.setting_display);
        setting.setOptionIndex(appConfig.getDisplayMode());
        settings.add(setting);

        setting = new Setting();
        setting.setName(context, R.string.setting_decoding_method);
        setting.setOptions(context, R.array.setting_decoder);
        // The index shown is also cached in decodeMode so applySetting can skip re-applying an
        // unchanged choice.
        decodeMode = getDecodeModeIndex();
        setting.setOptionIndex(decodeMode);
        settings.add(setting);
        // 检查更新
        setting = new Setting();
        setting.setName(context, R.string.setting_check_update);
        setting.setSingleOption(context.getString(R.string.setting_option_check_update, AppUtils.getVersionName()));
        setting.setIconVisible(false);
        setting.setNewVisible(false);
        // Recorded before add, so it equals this row's position in the list.
        checkUpdateIndex = settings.size();
        settings.add(setting);
        // 恢复出厂设置
        setting = new Setting();
        setting.setName(context, R.string.setting_restore_defaults);
        setting.setSingleOption(context, R.string.setting_option_restore_defaults);
        setting.setIconVisible(false);
        settings.add(setting);
    }

    /**
     * Maps the saved default decoder to a row index: system decoder gives 1, DSJ software gives 2,
     * and any other value gives 0. applyDecodeMode uses the reverse mapping.
     */
    private int getDecodeModeIndex() {
        int index = 0;
        DecoderType decoderType = PluginInvoker2.getDefaultDecoder();
        if (DecoderType.SYSTEM_DECODER == decoderType) {
            index = 1;
        } else if (DecoderType.DSJ_SOFTWARE == decoderType) {
            index = 2;
        }
        return index;
    }

    private void handleItemClick(int position) {
        // Rejects positions outside the list, including the -1 that getSelectedItemPosition
        // returns when nothing is selected.
        if (settings == null || position >= settings.size() || position < 0) {
            return;
        }
        Setting setting = settings.get(position);
        if (setting == null) {
            return;
        }
        // The analytics event is sent before the row is acted on, for every row that passes the
        // checks.
        reportSettingEvent(setting);
        // Rows with fewer than two choices, and the auto-start and up/down switches, are handled
        // in place; every other row opens its choice list below.
        if (setting.getOptionLength() < 2 || setting.getId() == R.string.setting_auto_start || setting.getId() == R.string.setting_up_down_key_function) {
            if (setting.getOptionLength() == 2) {
                // Asks the row to step to its next choice and then applies whatever index the row
                // reports back, so the stored value matches what is displayed.
                setting.setOptionIndex(setting.getOptionIndex() + 1);
                applySetting(setting, setting.getOptionIndex());
                // The adapter is handed the list again and notified so the toggled value is
                // redrawn.
                settingAdapter.setSettings(settings);
                settingAdapter.notifyDataSetChanged();
            } else {
                onSettingAction(setting);
            }
            return;
        }

        // Replaces the row adapter with this row's choices and preselects its current one.
        // refreshSettingsList later restores settingAdapter.
        SettingOptionAdapter optionAdapter = new SettingOptionAdapter(context, setting);
        settingList.setAdapter(optionAdapter);
        settingList.setSelection(setting.getOptionIndex());
        settingList.requestFocusFromTouch();
    }

    /**
     * Sends one analytics event per row id. Restore defaults has no case here because
     * onSettingAction tracks it itself.
     */
    private void reportSettingEvent(Setting setting) {
        if (setting == null) {
            return;
        }

        switch (setting.getId()) {
            case R.string.setting_auto_start:
                UserDefinedUtils.trackEvent(context, "settingcenter_open_automatically");
                break;
            case R.string.setting_check_update:
                UserDefinedUtils.trackEvent(context, "settingcenter_check_update");
                break;
            case R.string.setting_decoding_method:
                UserDefinedUtils.trackEvent(context, "settingcenter_decoder");
                break;
            case R.string.setting_left_and_right_key_function:
                UserDefinedUtils.trackEvent(context, "settingcenter_left_right_key");
                break;
            case R.string.setting_local_options:
                UserDefinedUtils.trackEvent(context, "settingcenter_province");
                break;
            case R.string.setting_quick_setting:
                UserDefinedUtils.trackEvent(context, "settingcenter_quick_settings");
                break;
            case R.string.setting_screen_tension:
                UserDefinedUtils.trackEvent(context, "settingcenter_display_mode");
                break;
            case R.string.setting_up_down_key_function:
                UserDefinedUtils.trackEvent(context, "settingcenter_up_down_key");
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the row id. Position is the chosen choice index; for auto-start the switch
     * state is read instead. Each branch persists its own key, and the display and decoder
     * branches may defer to a dialog.
     */
    private void applySetting(@NonNull Setting setting, int position) {
        if (setting == null || position < 0) {
            return;
        }
        if (setting.getId() == R.string.setting_local_options) {
            final RegionManager regionManager = RegionManager.getInstance(context);
            String areaCode = regionManager.getRegionCode(position);
            if (!TextUtils.isEmpty(areaCode)) {
                // An empty code leaves the stored province unchanged, yet channel data is still
                // refreshed below.
                appConfig.configPrefs.editor.putString("PROVINCES_CODE", areaCode).apply();
            }
            LiveChannelManager.instance.updateChannelData();
            UserDefinedUtils.trackEventWithValue(context, "setting_province", setting.getOptionStr());
        } else if (setting.getId() == R.string.setting_auto_start) {
            // Compares the switch's raw value with ON's, so only the ON state stores true.
            appConfig.liveConfigPrefs.editor.putBoolean("auto_start", ((SwitchSetting) setting).getSwitch().getSwitch() == SwitchSetting.Switch.ON.getSwitch()).apply();
        } else if (setting.getId() == R.string.setting_screen_tension) {
            // Display and decoder changes are ignored during offline playback.
            if (player != null && player.isOfflinePlaying()) {
                return;
            }
            // Any saved entry in the display-mode store leads to a dialog that lets the user
            // overwrite or keep those entries; with an empty store the new mode is saved and
            // applied to the player at once.
            if (!PrefsProvider.getInstance(context).displayModeStore.store.preferences.getAll().isEmpty()) {
                showDisplayChangeDialog(position);
            } else {
                appConfig.setDisplayMode(position);
                if (player != null) {
                    player.setPlayerMode(position);
                }
            }
        } else if (setting.getId() == R.string.setting_decoding_method) {
            if (player != null && player.isOfflinePlaying()) {
                return;
            }
            // Reselecting the decoder that is already active does nothing; for example, choosing
            // index 1 while decodeMode is 1 returns here.
            if (decodeMode == position) {
                return;
            }
            // When a channel decoder exists, showDecodeChangeDialog decides whether it is cleared;
            // otherwise the new default is saved and the player switched immediately.
            if (PluginInvoker2.haveChannelDecoder()) {
                showDecodeChangeDialog(position);
            } else {
                applyDecodeMode(position);
                applyDecodeModeSwitch(position);
                settingList.requestFocus();
                settingList.requestFocusFromTouch();
            }
        } else if (setting.getId() == R.string.setting_left_and_right_key_function) {
            // Left/right and up/down values are stored only when a player exists, matching how
            // buildSettings reads them.
            if (player != null) {
                appConfig.configPrefs.editor.putInt("lr_setting", position).apply();
            }
            UserDefinedUtils.trackEventWithValue(context, "setting_left_right_key", setting.getOptionStr());
        } else if (setting.getId() == R.string.setting_up_down_key_function) {
            if (player != null) {
                appConfig.configPrefs.editor.putInt("up_down_key_setting", position).apply();
            }
        }
    }

    /**
     * Caches the index in decodeMode and persists the matching default decoder: 1 saves the system
     * decoder, 2 saves DSJ software, and any other index saves the intelligent decoder.
     */
    private void applyDecodeMode(int position) {
        decodeMode = position;
        // 记录解码模式
        if (position == 1) {
            PluginInvoker2.saveDefaultDecoder(DecoderType.SYSTEM_DECODER);
        } else if (position == 2) {
            PluginInvoker2.saveDefaultDecoder(DecoderType.DSJ_SOFTWARE);
        } else {
            PluginInvoker2.saveDefaultDecoder(DecoderType.INTELLIGENT_DECODER);
        }
    }

    /**
     * Switches the live player using the same index mapping as applyDecodeMode, without changing
     * the saved default.
     */
    private void applyDecodeModeSwitch(int position) {
        // 解码切换
        if (position == 1) {
            PluginInvoker2.toggleHardPlayer();
        } else if (position == 2) {
            PluginInvoker2.toggleDsjSoftPlayer();
        } else {
            PluginInvoker2.toggleIntelligentPlayer();
        }
    }

    /**
     * Runs the action of a single-choice row. Rows with other ids fall through without effect.
     */
    private void onSettingAction(@NonNull Setting setting) {
        if (setting == null) {
            return;
        }
        if (setting.getId() == R.string.setting_quick_setting) {
            onQuickSettingsSelected();
        } else if (setting.getId() == R.string.setting_restore_defaults) {
            UserDefinedUtils.trackEvent(context, "click_restore_factory_settings");
            showRestoreFirstDialog();
        } else if (setting.getId() == R.string.setting_check_update) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
        if (checkingUpdate) {
            return;
        }
        checkingUpdate = true;
        // Exactly one callback is expected per check, and each branch clears checkingUpdate before
        // reporting.
        UpdateAgent.checkUpdate(context, true, new UpgradeListener() {
            @Override
            public void onNoUpdate() {
                checkingUpdate = false;
                ToastUtils.showToast(context, R.string.check_already_new, R.drawable.ic_positive);
            }

            @Override
            public void onBuglyUpgrade(UpgradeInfo upgradeInfo) {
                checkingUpdate = false;
                if (upgradeInfo == null) {
                    ToastUtils.showToast(context, R.string.check_update_failed, R.drawable.ic_negative);

                } else {
                    onBetaUpgradeFound();
                }
            }

            @Override
            public void onAppUpdate(AppUpdateInfo appUpdateInfo) {
                checkingUpdate = false;
                if (appUpdateInfo == null) {
                    ToastUtils.showToast(context, R.string.check_update_failed, R.drawable.ic_negative);
                } else {
                    // An update whose URL is not an http or https address only shows its message;
                    // a network URL is passed to showUpdate.
                    if (!URLUtil.isNetworkUrl(appUpdateInfo.getUrl())) {
                        ToastUtils.showToast(context, appUpdateInfo.getMsg(), R.drawable.ic_positive);
                    } else {
                        showUpdate(appUpdateInfo);
                    }
                }
            }
        });
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled, so the matching key-up events are not consumed.
            boolean ret = false;
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // Back is consumed only while a choice list is shown, returning to the rows. In the
            // row view it returns false so the host receives it.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ret = true;
                if (settingList.getAdapter() instanceof SettingOptionAdapter) {
                    refreshSettingsList();
                } else {
                    ret = false;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && settingList.getAdapter() instanceof SettingAdapter) {
                // Right in the row view acts like a click on the selected row.
                ret = true;
                handleItemClick(settingList.getSelectedItemPosition());
            } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                // Left closes a choice list, or opens the menu from the row view.
                ret = true;
                if (settingList.getAdapter() instanceof SettingOptionAdapter) {
                    refreshSettingsList();
                } else {
                    showMenu();
                }
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && settingList.getSelectedItemPosition() == 0)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && settingList.getAdapter().getCount() - 1 == settingList.getSelectedItemPosition())) {
                // 列表首尾时拦截上下键
                ret = true;
            }
            // Up on the first item and down on the last are consumed so focus cannot leave the
            // list.
            return ret;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            // In the row view, a click on the check-update row also clears its new badge and
            // refreshes the menu.
            if (adapter instanceof SettingAdapter) {
                handleItemClick(position);
                if (position == checkUpdateIndex) {
                    settingAdapter.getSetting(position).setNewVisible(false);
                    settingAdapter.notifyDataSetChanged();
                    refreshMenu();
                }
            } else if (adapter instanceof SettingOptionAdapter) {
                // The index is set on the row before applySetting runs, so getOptionStr there
                // reports the new choice in the region and left/right analytics.
                Setting setting = ((SettingOptionAdapter) adapter).getSetting();
                ((SettingOptionAdapter) adapter).getSetting().setOptionIndex(position);
                applySetting(setting, position);
                ((SettingOptionAdapter) adapter).notifyDataSetChanged();
            }
        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 检查更新
            if (parent.getAdapter() instanceof SettingAdapter && position == checkUpdateIndex) {
                settingAdapter.getSetting(position).setNewVisible(false);
                settingAdapter.notifyDataSetChanged();
                refreshMenu();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void restoreFactoryDefaults() {
        // The restore counter is incremented and saved first; if the store is null, the increment
        // is lost but the restore still proceeds.
        int restoreCount = SettingsHolder.instance.getRestoreTimes() + 1;
        if (SettingsHolder.instance.store != null) {
            SettingsHolder.instance.store.editor.putInt("restore_times", restoreCount).apply();
        }
        // Clearing caches runs on a worker thread, and the restart steps are posted back to the
        // main looper through handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CacheCleaner.getInstance(context).clearAllCaches();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = StringUtils2.buildLaunchIntent(context);
                        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        AlarmManager mgr = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Schedules the relaunch intent about 3000 ms after now. The process then
                        // exits, so this alarm is the only thing that starts the app again.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, restartIntent); // 3秒钟后重启应用
                        // Finishes the activity and stops AppointmentService before System.exit
                        // ends the process.
                        getActivity().finish();
                        context.stopService(new Intent(context, AppointmentService.class));
                        System.exit(0);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * First of two confirmation dialogs. Confirming opens showRestoreConfirmDialog, and both
     * buttons send an analytics event with value 1 or 0.
     */
    private void showRestoreFirstDialog() {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.recovery_factory_settings_content),
                getString(R.string.ok),
                getString(R.string.cancel));

        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(context, "restore_confirm_first", "1");
                dialog.dismissAllowingStateLoss();
                showRestoreConfirmDialog();
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(context, "restore_confirm_first", "0");
                dialog.dismissAllowingStateLoss();
            }
        });
        // Not cancelable, so only its two buttons can close it.
        dialog.setCancelable(false);
        dialog.showDialog(getFragmentManager(), "pre");

    }

    /**
     * Second confirmation; only its OK button calls restoreFactoryDefaults.
     */
    private void showRestoreConfirmDialog() {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.recovery_factory_settings_confirm_content),
                getString(R.string.ok),
                getString(R.string.cancel));

        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(context, "restore_confirm_second", "1");
                dialog.dismissAllowingStateLoss();
                restoreFactoryDefaults();
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(context, "restore_confirm_second", "0");
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setCancelable(false);
        dialog.showDialog(getFragmentManager(), "confirm");
    }

    private void showDisplayChangeDialog(final int position) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.setting_dialog_content),
                getString(R.string.setting_dialog_all_changes),
                getString(R.string.setting_dialog_keep_setting));

        // The all-changes button saves the global mode, clears the display-mode store and applies
        // the mode to the player.
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                appConfig.setDisplayMode(position);
                PrefsProvider.getInstance(context).displayModeStore.store.clear();
                if (player != null) {
                    player.setPlayerMode(position);
                }

            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                // The keep button saves the global mode only, leaving the store's entries and the
                // current player mode unchanged.
                appConfig.setDisplayMode(position);
            }
        });
        dialog.showDialog(getFragmentManager(), "DisplaySettingDialog");

    }

    private void showDecodeChangeDialog(final int position) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.setting_dialog_content),
                getString(R.string.setting_dialog_all_changes),
                getString(R.string.setting_dialog_keep_setting));

        // The all-changes button clears channel decoders, then saves the new default and switches
        // the player.
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                PluginInvoker2.clearChannelDecode();
                applyDecodeMode(position);
                applyDecodeModeSwitch(position);
                settingList.requestFocus();
                settingList.requestFocusFromTouch();
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                // Compared before applyDecodeMode runs, so the check sees the old default: the
                // player is switched only when it is currently using that default.
                if (PluginInvoker2.getCurrentDecoder() == PluginInvoker2.getDefaultDecoder()) {
                    applyDecodeModeSwitch(position);
                    settingList.requestFocus();
                    settingList.requestFocusFromTouch();
                }
                applyDecodeMode(position);
            }

        });
        dialog.showDialog(getFragmentManager(), "DecodeSettingDialog");
    }

    /**
     * Logs out, then passes the update info to the host activity when it implements
     * UpdateListener.
     */
    protected void showUpdate(AppUpdateInfo updateInfo) {
        logout();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof UpdateListener) {
            ((UpdateListener) getActivity()).onUpdateInfo(updateInfo);
        }
    }

    /**
     * Logs out and reports onUpdateCancelled to a host that implements UpdateListener.
     */
    protected void onBetaUpgradeFound() {
        logout();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof UpdateListener) {
            ((UpdateListener) getActivity()).onUpdateCancelled();
        }
    }

    /**
     * Logs out and reports onUpdateDismissed to a host that implements UpdateListener.
     */
    protected void onQuickSettingsSelected() {
        logout();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof UpdateListener) {
            ((UpdateListener) getActivity()).onUpdateDismissed();
        }
    }

    /**
     * Must be called only while a SettingOptionAdapter is attached, because of the cast. It
     * reattaches the row adapter and reselects the row whose choices were shown; if the row is not
     * found, indexOf gives -1 and selection falls back to 0.
     */
    private void refreshSettingsList() {
        Setting setting = ((SettingOptionAdapter) settingList.getAdapter()).getSetting();
        int position = settings.indexOf(setting);
        settingAdapter.setSettings(settings);
        settingList.setAdapter(settingAdapter);
        settingList.setSelection(position <= 0 ? 0 : position);
    }
}
