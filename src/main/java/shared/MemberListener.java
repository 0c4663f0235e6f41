package shared;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

/**
 * What the member and setting layers open on the screen: the main menu (OK), the settings (MENU)
 * and an app update.
 */
public interface MemberListener {
    boolean handleBack2();

    void showSettingDialog(boolean isFirstShow);

    void onUpgradeInfo(AppUpdateInfo info);
}
