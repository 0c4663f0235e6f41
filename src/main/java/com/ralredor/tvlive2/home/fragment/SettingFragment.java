/*
 * Shows the settings list of the live TV menu in a ListView and handles remote-key navigation
 * through it. Rows are built once in buildSettings. Pressing right or clicking a row leads to one
 * of three paths: rows with several options swap the list to a SettingOptionAdapter, two-option
 * switch rows flip in place, and single-option rows run an action (quick settings, update check,
 * restore defaults). A chosen option goes through applySetting, which writes preferences and,
 * where a PlayController exists, updates the player. Back or left swaps the main adapter back in
 * through restoreList. The settings list, decodeMethodIndex, updateItemIndex and checkingUpdate
 * are shared by these paths.
 */
package com.ralredor.tvlive2.home.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import app.core.AppConfig;
import app.core.AppConfigManager;
import app.core.CacheCleaner;
import app.core.DecoderType;
import app.core.LiveChannelManager;
import app.core.PluginInvoker2;
import app.core.PrefsProvider;
import app.core.RegionManager;
import app.core.SettingsAdapter;
import app.core.SettingsHolder;
import app.core.StringUtils2;
import app.core.SystemInfo;
import app.core.ToastUtils;
import app.core.UserDefinedUtils;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.ralredor.tvcore.upgrade.UpdateAgent;
import com.ralredor.tvcore.upgrade.UpgradeListener;
import com.belviza.tvlive2.R;
import com.ralredor.tvlive2.entity.Setting;
import com.ralredor.tvlive2.entity.SwitchSetting;
import com.ralredor.tvlive2.home.adapter.SettingOptionAdapter;
import com.ralredor.tvlive2.subscribe.AppointmentService;
import com.tencent.bugly.beta.UpgradeInfo;

import java.util.ArrayList;

public class SettingFragment extends MenuContentFragment {
    /**
     * Adapter for the main rows; restoreList puts it back on the ListView after an option list has
     * replaced it.
     */
    private SettingsAdapter adapter;
    private ListView listView;
    /**
     * Row order is fixed by buildSettings, and list positions index into this list, so
     * updateItemIndex and selectItem depend on that order.
     */
    private ArrayList<Setting> settings;
    /**
     * Main-thread handler; restartApp posts back to it from its worker thread.
     */
    private Handler handler;
    private AppConfigManager settingsStore;
    /**
     * May be null; applySetting then skips the key-setting writes, and buildSettings leaves those
     * rows at their default state.
     */
    private PlayController playController;
    /**
     * 解码方式
     */
    private int decodeMethodIndex = 0;
    /**
     * 正在检测app更新
     */
    private boolean checkingUpdate;
    /**
     * 检测更新Item所在中的位置
     */
    private int updateItemIndex;

    /**
     * Arguments are empty; the fragment reads nothing from them.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_setting_center, container, false);
        bindViews(rootView);
        // Must follow bindViews, since setupAdapter sets listeners on listView.
        setupAdapter();
        return rootView;
    }

    private void bindViews(View rootView) {
        listView = (ListView) findView(rootView, R.id.lv_setting);
    }

    private void setupAdapter() {
        settings = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        settingsStore = AppConfigManager.instance;
        playController = getVideoController();
        // buildSettings reads settingsStore and playController, so both are assigned first.
        buildSettings();

        // The adapter gets the same list object that buildSettings filled and selectItem later
        // changes.
        adapter = new SettingsAdapter(context, settings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnKeyListener(keyListener);
        listView.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void requestDefaultFocus() {
        // The null check covers calls made before onCreateView has bound the list.
        if (listView != null) {
            listView.requestFocusFromTouch();
            listView.setSelection(0);
        }
    }

    /**
     * The auto-start row is added only on non-mobile devices, and the region row only when region
     * names exist, so later rows shift. For example, the update row is at index 7 with both rows
     * present and at index 5 on a mobile device without regions. This is why updateItemIndex is
     * recorded rather than fixed.
     */
    private void buildSettings() {
        //快捷设置
        Setting quickSetting = new Setting();
        quickSetting.setName(context, R.string.setting_quick_setting);
        quickSetting.setSingleOption(context, R.string.setting_option_quick_setting);
        settings.add(quickSetting);

        if (!SystemInfo.getInstance(context).isMobile()) {
            //开机自启动
            SwitchSetting autoStart = new SwitchSetting(context, settingsStore.isAutoStart() ? SwitchSetting.Switch.ON : SwitchSetting.Switch.OFF);
            autoStart.setName(context, R.string.setting_auto_start);
            settings.add(autoStart);
        }

        //上下键切换
        SwitchSetting upDownKeyFunction = new SwitchSetting(context, playController == null ? SwitchSetting.Switch.OFF : settingsStore.getUpDownKeySetting() == 1 ? SwitchSetting.Switch.ON : SwitchSetting.Switch.OFF);
        upDownKeyFunction.setName(context, R.string.setting_up_down_key_function);
        settings.add(upDownKeyFunction);

        //左右键调节
        Setting leftRightKeyfunction = new Setting();
        leftRightKeyfunction.setName(context, R.string.setting_left_and_right_key_function);
        leftRightKeyfunction.setOptions(context, R.array.setting_lr_switch);
        // Without a PlayController the row keeps its default option index instead of the stored
        // left/right value.
        if (playController != null) {
            leftRightKeyfunction.setOptionIndex(settingsStore.getLrSetting());
        }
        settings.add(leftRightKeyfunction);

        //本地运营商
        RegionManager localOptionsManager = RegionManager.getInstance();
        String[] localOptions = localOptionsManager.regionNames;
        // Option position i is treated as regionEntities index i both here and in applySetting,
        // which reads regionEntities.get(position).
        if (localOptions != null && localOptions.length > 0) {
            Setting localOption = new Setting();
            localOption.setName(context, R.string.setting_local_options);
            localOption.setOptions(localOptions);
            //设置为默认地址
            String localCity = localOptionsManager.currentCode();
            if (TextUtils.isEmpty(localCity)) {
                // If the region manager has no current code, the stored country id is matched
                // instead.
                localCity = settingsStore.getCountryId();
            }
            // The option whose region code is the area (the first option when none is).
            int index = 0;
            for (int i = 0; localCity != null && localOptionsManager.regionEntities != null
                    && i < localOptionsManager.regionEntities.size(); i++) {
                if (localCity.equals(localOptionsManager.regionEntities.get(i).getCode())) {
                    index = i;
                    break;
                }
            }
            localOption.setOptionIndex(index);
            settings.add(localOption);
        }

        //屏幕比例
        Setting screenTension = new Setting();
        screenTension.setName(context, R.string.setting_screen_tension);
        screenTension.setOptions(context, R.array.setting_display);
        screenTension.setOptionIndex(settingsStore.getDisplayMode());
        settings.add(screenTension);

        //解码方式
        Setting decodingMethod = new Setting();
        decodingMethod.setName(context, R.string.setting_decoding_method);
        decodingMethod.setOptions(context, R.array.setting_decoder);
        // Read when the list is built and kept by setDecoderType. applySetting compares a chosen
        // decoder index against this value.
        decodeMethodIndex = getDecodeMethod();
        decodingMethod.setOptionIndex(decodeMethodIndex);
        settings.add(decodingMethod);

        //检测更新
        Setting checkUpdate = new Setting();
        checkUpdate.setName(context, R.string.setting_check_update);
        checkUpdate.setSingleOption(context.getString(R.string.setting_option_check_update, AppConfig.appSecret));
        checkUpdate.setIconVisible(false);
        checkUpdate.setNewVisible(false);
        // Taken before the add, so it equals the index the check-update row gets.
        updateItemIndex = settings.size();
        settings.add(checkUpdate);

        //恢复默认
        Setting recoverDefault = new Setting();
        recoverDefault.setName(context, R.string.setting_restore_defaults);
        recoverDefault.setSingleOption(context, R.string.setting_option_restore_defaults);
        recoverDefault.setIconVisible(false);
        settings.add(recoverDefault);
    }

    /**
     * 获取默认解码方式
     */
    private int getDecodeMethod() {
        DecoderType decodeType = PluginInvoker2.getDefaultDecoder();
        // Maps the saved decoder to a row index: SYSTEM_DECODER gives 1, DSJ_SOFTWARE gives 2 and
        // any other value gives 0. setDecoderType and applyDecoderType use the same 0/1/2 mapping
        // in reverse.
        return DecoderType.SYSTEM_DECODER == decodeType ? 1 : DecoderType.DSJ_SOFTWARE == decodeType ? 2 : 0;
    }

    /**
     * Opens a row. An out-of-range position or a null row returns without reporting a click.
     */
    private void selectItem(int position) {
        if (settings == null || position >= settings.size() || position < 0) {
            return;
        }

        final Setting setting = settings.get(position);
        if (setting == null) {
            return;
        }

        reportSettingClick(setting);
        // A row with two or more options, other than the two switch rows, opens its option list in
        // the same ListView, with the selection on the current option.
        if (setting.getOptionLength() >= 2 && setting.getId() != R.string.setting_auto_start && setting.getId() != R.string.setting_up_down_key_function) {
            SettingOptionAdapter detailAdapter = new SettingOptionAdapter(context, setting);
            listView.setAdapter(detailAdapter);
            listView.setSelection(setting.getOptionIndex());
            listView.requestFocusFromTouch();
        } else {
            // A switch row with exactly two options is advanced by one index, and the new index is
            // passed to applySetting. Rows with fewer options fall through to onSettingClicked.
            if (setting.getOptionLength() == 2) {
                setting.setOptionIndex(setting.getOptionIndex() + 1);
                applySetting(setting, setting.getOptionIndex());
                adapter.settings = settings;
                adapter.notifyDataSetChanged();
            } else {
                onSettingClicked(setting);
            }
        }
    }

    //设置项点击统计
    private void reportSettingClick(Setting setting) {
        if (setting != null) {
            switch (setting.getId()) {
                case R.string.setting_quick_setting: //快捷设置
                    UserDefinedUtils.trackEvent(context, "settingcenter_quick_settings");
                    break;
                case R.string.setting_auto_start: //开机自启动
                    UserDefinedUtils.trackEvent(context, "settingcenter_open_automatically");
                    break;
                case R.string.setting_up_down_key_function: //上下键功能
                    UserDefinedUtils.trackEvent(context, "settingcenter_up_down_key");
                    break;
                case R.string.setting_left_and_right_key_function:  //左右键功能
                    UserDefinedUtils.trackEvent(context, "settingcenter_left_right_key");
                    break;
                case R.string.setting_local_options: //本地运营商
                    UserDefinedUtils.trackEvent(context, "settingcenter_province");
                    break;
                case R.string.setting_screen_tension: //屏幕张力
                    UserDefinedUtils.trackEvent(context, "settingcenter_display_mode");
                    break;
                case R.string.setting_decoding_method: //解码方式
                    UserDefinedUtils.trackEvent(context, "settingcenter_decoder");
                    break;
                case R.string.setting_restore_defaults: //恢复默认
                    break;
                case R.string.setting_check_update: //检测更新
                    UserDefinedUtils.trackEvent(context, "settingcenter_check_update");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击选项
     */
    private void applySetting(@NonNull Setting setting, int position) {
        if (setting == null || position < 0) {
            return;
        }
        if (setting.getId() == R.string.setting_local_options) {
            RegionManager regions = RegionManager.getInstance();
            // A position past the region entities gives null, so no code is saved, but channel
            // data is still refreshed.
            String selectArea = regions.regionEntities != null && position < regions.regionEntities.size()
                    ? regions.regionEntities.get(position).getCode() : null;
            if (!TextUtils.isEmpty(selectArea)) {
                settingsStore.configPrefs.editor.putString("PROVINCES_CODE", selectArea).apply();
            }
            LiveChannelManager.instance.updateChannelData();
            UserDefinedUtils.trackEventWithValue(context, "setting_province", setting.getOptionStr());
        } else if (setting.getId() == R.string.setting_auto_start) {
            // The auto-start row is built as a SwitchSetting, so the cast holds. True is stored
            // when the switch is ON.
            SwitchSetting s = (SwitchSetting) setting;
            settingsStore.liveConfigPrefs.editor.putBoolean("auto_start", s.getSwitch().getSwitch() == SwitchSetting.Switch.ON.getSwitch()).apply();
        } else if (setting.getId() == R.string.setting_screen_tension) {
            // The change is ignored while the player reports channelInfoShown.
            if (playController == null || !playController.channelInfoShown) {
                // 是否修改过显示设置
                if (PrefsProvider.getInstance(context).displayModeStore.store.preferences.getAll().isEmpty()) {
                    settingsStore.configPrefs.editor.putInt("display_mode", position).apply();
                    if (playController != null) {
                        playController.setPlayerMode(position);
                    }
                } else {
                    showDisplayDialog(position);
                }
            }
        } else if (setting.getId() == R.string.setting_decoding_method) {
            // 切换解码器过程中点选项无效
            if (playController == null || !playController.channelInfoShown) {
                // Choosing the decoder already saved does nothing.
                if (decodeMethodIndex != position) {
                    // 是否切换过解码方式
                    if (PluginInvoker2.haveChannelDecoder()) {
                        // 弹框提醒
                        showDecodeDialog(position);
                    } else {
                        // 切换解码器
                        setDecoderType(position);
                        applyDecoderType(position);
                        listView.requestFocus();
                        listView.requestFocusFromTouch();
                    }
                }
            }
        } else if (setting.getId() == R.string.setting_left_and_right_key_function) {
            // Saved only when a PlayController exists, though the tracking event is sent in either
            // case.
            if (playController != null) {
                settingsStore.configPrefs.editor.putInt("lr_setting", position).apply();
            }
            UserDefinedUtils.trackEventWithValue(context, "setting_left_right_key", setting.getOptionStr());
        } else if (setting.getId() == R.string.setting_up_down_key_function) {
            if (playController != null) {
                // For this switch row, position is the index after toggling.
                settingsStore.configPrefs.editor.putInt("up_down_key_setting", position).apply();
            }
        }
    }

    /**
     * 记录切换设置
     */
    private void setDecoderType(int position) {
        // Updating decodeMethodIndex makes a repeated choice of the same decoder a no-op in
        // applySetting. Index 1 saves the system decoder, 2 saves DSJ_SOFTWARE, and anything else
        // saves the intelligent decoder.
        decodeMethodIndex = position;
        // 保存解码设置
        if (position == 1) {
            PluginInvoker2.saveDefaultDecoder(DecoderType.SYSTEM_DECODER);
        } else if (position == 2) {
            PluginInvoker2.saveDefaultDecoder(DecoderType.DSJ_SOFTWARE);
        } else {
            PluginInvoker2.saveDefaultDecoder(DecoderType.INTELLIGENT_DECODER);
        }
    }

    /**
     * 应用切换设置
     */
    private void applyDecoderType(int position) {
        // Switches the running player only; saving is done separately by setDecoderType.
        if (position == 1) {
            PluginInvoker2.toggleHardPlayer();
        } else if (position == 2) {
            PluginInvoker2.toggleDsjSoftPlayer();
        } else {
            PluginInvoker2.toggleIntelligentPlayer();
        }
    }

    /**
     * 不可根据选项来点击
     * 快捷设置,检测更新,恢复默认
     */
    private void onSettingClicked(@NonNull Setting setting) {
        // Handles single-option rows. Any other row id does nothing here.
        if (setting == null) {
            return;
        }

        if (setting.getId() == R.string.setting_quick_setting) {
            openQuickSettings();
        } else if (setting.getId() == R.string.setting_restore_defaults) {
            UserDefinedUtils.trackEvent(context, "click_restore_factory_settings");
            showRestoreDialog();
        } else if (setting.getId() == R.string.setting_check_update) {
            checkUpdate();
        }
    }

    /**
     * app更新逻辑
     */
    private void checkUpdate() {
        // checkingUpdate stops a second check from starting while one is pending; each of the
        // three callbacks clears it.
        if (!checkingUpdate) {
            checkingUpdate = true;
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
                        showUpgradeDialog();
                    }
                }

                @Override
                public void onAppUpdate(AppUpdateInfo appUpdateInfo) {
                    checkingUpdate = false;
                    if (appUpdateInfo == null) {
                        ToastUtils.showToast(context, R.string.check_update_failed, R.drawable.ic_negative);
                    } else {
                        // A network URL means a newer version is available. Otherwise the server
                        // message is shown as a positive toast.
                        boolean flag = URLUtil.isNetworkUrl(appUpdateInfo.getUrl());
                        //可更新的版本
                        if (flag) {
                            showUpdateInfo(appUpdateInfo);
                        } else {
                            //最新版本
                            ToastUtils.showToast(context, appUpdateInfo.getMsg(), R.drawable.ic_positive);
                        }
                    }
                }
            });
        }
    }

    private void restartApp() {
        // The restore counter is incremented only when the holder's store exists.
        int launchCount = SettingsHolder.instance.getRestoreTimes();
        if (SettingsHolder.instance.store != null) {
            SettingsHolder.instance.store.editor.putInt("restore_times", launchCount + 1).apply();
        }
        // Cache clearing runs off the main thread. The rest is posted back to the handler because
        // it finishes the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheCleaner.getInstance(context).clearAllCaches();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = StringUtils2.buildLaunchIntent(context);
                        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        //退出程序
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // 3秒钟后重启应用
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, restartIntent);
                        getActivity().finish();
                        context.stopService(new Intent(context, AppointmentService.class));
                        System.exit(0);
                    }
                });
            }
        }).start();
    }

    /**
     * 显示恢复默认设置
     */
    private void showRestoreDialog() {
        // First of two confirmations. Confirming opens showRestoreConfirmDialog, and each button
        // sends "1" or "0".
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.recovery_factory_settings_content), getString(R.string.ok), getString(R.string.cancel));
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
        dialog.setFocusOnPositive(false/**焦点在"取消"*/);
        dialog.showSafely(getFragmentManager(), "pre");
    }

    private void showRestoreConfirmDialog() {
        // Second confirmation. Only its positive button calls restartApp.
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.recovery_factory_settings_confirm_content), getString(R.string.ok), getString(R.string.cancel));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(context, "restore_confirm_second", "1");
                dialog.dismissAllowingStateLoss();
                restartApp();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(context, "restore_confirm_second", "0");
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setFocusOnPositive(false/**焦点在"取消"*/);
        dialog.showSafely(getFragmentManager(), "confirm");
    }

    private void showDisplayDialog(final int position) {
        // The positive button saves the global mode, clears the display-mode store and applies the
        // mode to the player. The negative button only saves the global mode and leaves the store
        // and the player unchanged.
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.setting_dialog_content), getString(R.string.setting_dialog_all_changes), getString(R.string.setting_dialog_keep_setting));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                settingsStore.configPrefs.editor.putInt("display_mode", position).apply();
                PrefsProvider.getInstance(context).displayModeStore.store.clear();
                if (playController != null) {
                    playController.setPlayerMode(position);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                settingsStore.configPrefs.editor.putInt("display_mode", position).apply();
            }
        });
        dialog.showSafely(getFragmentManager(), "DisplaySettingDialog");
    }

    private void showDecodeDialog(final int decodeIndex) {
        // The positive button clears the per-channel decoder records, then saves and applies the
        // choice.
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.setting_dialog_content), getString(R.string.setting_dialog_all_changes), getString(R.string.setting_dialog_keep_setting));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                //解除是否改动过的状态
                PluginInvoker2.clearChannelDecode();
                setDecoderType(decodeIndex);
                applyDecoderType(decodeIndex);
                listView.requestFocus();
                listView.requestFocusFromTouch();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                //如果应用的解码器类型与记录相同，直接更改UI，否则只更改记录
                if (PluginInvoker2.getCurrentDecoder() == PluginInvoker2.getDefaultDecoder()) {
                    applyDecoderType(decodeIndex);
                    listView.requestFocus();
                    listView.requestFocusFromTouch();
                }
                setDecoderType(decodeIndex);
            }
        });
        dialog.showSafely(getFragmentManager(), "DecodeSettingDialog");
    }

    //显示新版本信息
    protected void showUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Each of these three methods calls onLogout, then asks the host activity to show its
        // screen; a host that is not a LiveVideoHost shows nothing.
        onLogout();
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof LiveVideoHost)) {
            ((LiveVideoHost) getActivity()).showAppUpdate(appUpdateInfo);
        }
    }

    protected void showUpgradeDialog() {
        onLogout();
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof LiveVideoHost)) {
            ((LiveVideoHost) getActivity()).showBuglyUpgrade();
        }
    }

    protected void openQuickSettings() {
        onLogout();
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof LiveVideoHost)) {
            ((LiveVideoHost) getActivity()).showSettingDialog();
        }
    }

    /**
     * Back closes an option list, but in the main list it is not consumed. Left closes an option
     * list or hands focus to the menu. Up on the first row and down on the last row are consumed
     * so focus stays in the list.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = false;
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listView.getAdapter() instanceof SettingOptionAdapter) {
                        consumed = true;
                        restoreList();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && listView.getAdapter() instanceof SettingsAdapter) {
                    // 右键按下后进入详情页
                    selectItem(listView.getSelectedItemPosition());
                    // Returned immediately so the right key is always consumed in the main list.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    consumed = true;
                    if (listView.getAdapter() instanceof SettingOptionAdapter) {
                        restoreList();
                    } else {
                        requestMenuFocus();
                    }
                } else {
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && listView.getSelectedItemPosition() == 0)
                            || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && listView.getAdapter().getCount() - 1 == listView.getSelectedItemPosition())) {
                        consumed = true;
                    }
                }
            }
            return consumed;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter currently on the list tells whether the click is on a row or on one of
            // its options.
            Adapter adapter = parent.getAdapter();
            if (adapter instanceof SettingsAdapter) {
                selectItem(position);
                // Clicking the update row also hides its "new" marker and refreshes the menu.
                if (position == updateItemIndex) { //检测更新
                    SettingFragment.this.adapter.getItem(position).setNewVisible(false);
                    SettingFragment.this.adapter.notifyDataSetChanged();
                    refreshMenu();
                }
            } else if (adapter instanceof SettingOptionAdapter) {
                // The option adapter holds the row being edited, so position here is an option
                // index, not a row index.
                Setting setting = ((SettingOptionAdapter) adapter).getSetting();
                // The new index is stored on the setting before the option is applied.
                ((SettingOptionAdapter) adapter).getSetting().setOptionIndex(position);
                applySetting(setting, position);
                ((SettingOptionAdapter) adapter).notifyDataSetChanged();
            }
        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Merely focusing the update row also clears its marker.
            if (parent.getAdapter() instanceof SettingsAdapter && position == updateItemIndex) {
                SettingFragment.this.adapter.getItem(position).setNewVisible(false);
                SettingFragment.this.adapter.notifyDataSetChanged();
                refreshMenu();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void restoreList() {
        // indexOf returns -1 if the row is not found, and the line below turns that into 0.
        int position = settings.indexOf(((SettingOptionAdapter) listView.getAdapter()).getSetting());
        adapter.settings = settings;
        listView.setAdapter(adapter);
        position = position <= 0 ? 0 : position;
        listView.setSelection(position);
    }

}
