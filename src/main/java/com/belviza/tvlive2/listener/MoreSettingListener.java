package com.belviza.tvlive2.listener;

/**
 * Told when "Settings" of the menu's More column is chosen.
 */
public interface MoreSettingListener {
    void onMoreSettingClick();
}
