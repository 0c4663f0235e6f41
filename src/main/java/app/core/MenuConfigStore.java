/*
 * Stores a server menu configuration in preferences and reads back one switch from it.
 * saveMenuConfig parses the JSON with fastjson into an EventResponse and copies each getter into
 * its own preference key; isSwitchOn later reads only the "switch_config" key that this copy
 * writes.
 */
package app.core;

import com.ralredor.tvcore.event.entity.EventResponse;

import org.json.JSONObject;

public class MenuConfigStore {
    public static MenuConfigStore instance = new MenuConfigStore();
    public PrefStore prefs;

    /**
     * True only when the stored value is exactly "1"; a missing key or no PrefStore yields false.
     */
    public boolean isSwitchOn() {
        PrefStore preferenceStore = this.prefs;
        return "1".equals(preferenceStore != null ? preferenceStore.preferences.getString("switch_config", "") : "");
    }

    /**
     * A null argument writes nothing. prefs must be set before this call: if it is null, the
     * NullPointerException is caught below and nothing is saved.
     */
    public void saveMenuConfig(JSONObject menuConfigJson) {
        if (menuConfigJson != null) {
            try {
                EventResponse response = com.alibaba.fastjson.JSON.parseObject(menuConfigJson.toString(), EventResponse.class);
                // Each key gets its own apply, so a failure partway through keeps the keys already
                // written.
                this.prefs.editor.putString("menu_category_title", response.getMenuCategoryTitle()).apply();
                this.prefs.editor.putString("free_menu_category_title", response.getFreeMenuCategoryTitle()).apply();
                this.prefs.editor.putString("menu_title", response.getMenuTitle()).apply();
                this.prefs.editor.putString("free_menu_title", response.getFreeMenuTitle()).apply();
                this.prefs.editor.putString("menu_subtitle", response.getMenuSubtitle()).apply();
                this.prefs.editor.putString("free_menu_subtitle", response.getFreeMenuSubtitle()).apply();
                // This is the value isSwitchOn compares against "1".
                this.prefs.editor.putString("switch_config", response.getSwitchConfig()).apply();
                this.prefs.editor.putString("qr_code", response.getQrcode()).apply();
                this.prefs.editor.putString("h5_channel_bg", response.getH5ChannelBgUrl()).apply();
                this.prefs.editor.putString("center_qr_code", response.getCenterQrCode()).apply();
                this.prefs.editor.putString("h5_channel_title", response.getH5ChannelTitle()).apply();
                this.prefs.editor.putString("channel_h5_url", response.getH5ChannelUrl()).apply();
                this.prefs.editor.putString("invite_center_qr_code", response.getInviteCenterQrCode()).apply();
                this.prefs.editor.putString("center_bg", response.getCenterBg()).apply();
                this.prefs.editor.putString("invite_center_bg", response.getInviteCenterBg()).apply();
                this.prefs.editor.putString("equity_tip_bg", response.getEquityTipBg()).apply();
                this.prefs.editor.putString("equity_end_tip_bg", response.getEquityEndTipBg()).apply();
                this.prefs.editor.putString("equity_tip_date", response.getEquityTipDate()).apply();
                this.prefs.editor.putString("equity_tip_btn", response.getEquityTipBtn()).apply();
                this.prefs.editor.putString("equity_end_tip_btn", response.getEquityEndTipBtn()).apply();
                this.prefs.editor.putString("un_vip_switch", response.getUnVipSwitch()).apply();
                this.prefs.editor.putString("vip_switch", response.getVipSwitch()).apply();
            } catch (Throwable ignored) {
                // An unparsable config leaves the stored values as they are
            }
        }
    }
}
