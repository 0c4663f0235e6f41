package com.ralredor.tvlive2.home.fragment;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import app.core.BaseLiveController;

/**
 * The live screen as its menus and dialogs reach it.
 */
public interface LiveVideoHost {
    void showAppUpdate(AppUpdateInfo updateInfo);

    void showBuglyUpgrade();

    void showSettingDialog();

    BaseLiveController getPlayerController();
}
