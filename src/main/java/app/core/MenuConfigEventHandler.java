/*
 * Receives the result of an asynchronous request and, when that result is an EventResponse, copies
 * its menu titles, subtitles, switch config, QR codes, backgrounds and tip fields into string
 * preferences reached through the owning MenuConfigStore's prefs editor. Failures are only logged,
 * so the preferences keep whatever the last successful response wrote.
 */
package app.core;

import com.ralredor.tvcore.event.entity.EventResponse;

public class MenuConfigEventHandler implements ResultCallback2 {

    /**
     * The store whose prefs editor receives every write; it is fixed at construction.
     */
    public final MenuConfigStore owner;

    /**
     * No null check is made here, so a null owner only fails later, with a NullPointerException on
     * the first write in onSuccess.
     */
    public MenuConfigEventHandler(MenuConfigStore owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        // Any other event type is ignored and leaves stored values unchanged.
        if (o != null && o instanceof EventResponse) {
            // The cast cannot fail because the instanceof test above has already passed.
            EventResponse eventResponse = (EventResponse) o;
            // Each apply() saves the edits made so far, so an earlier key can land even if a later
            // getter throws. A null value removes the key instead of storing it.
            owner.prefs.editor.putString("menu_category_title", eventResponse.getMenuCategoryTitle()).apply();
            owner.prefs.editor.putString("free_menu_category_title", eventResponse.getFreeMenuCategoryTitle()).apply();
            owner.prefs.editor.putString("menu_title", eventResponse.getMenuTitle()).apply();
            owner.prefs.editor.putString("free_menu_title", eventResponse.getFreeMenuTitle()).apply();
            owner.prefs.editor.putString("menu_subtitle", eventResponse.getMenuSubtitle()).apply();
            owner.prefs.editor.putString("free_menu_subtitle", eventResponse.getFreeMenuSubtitle()).apply();

            // Keys are literal strings, so any code reading these values must use exactly the same
            // names.
            owner.prefs.editor.putString("switch_config", eventResponse.getSwitchConfig()).apply();
            owner.prefs.editor.putString("qr_code", eventResponse.getQrcode()).apply();
            owner.prefs.editor.putString("center_qr_code", eventResponse.getCenterQrCode()).apply();
            owner.prefs.editor.putString("invite_center_qr_code", eventResponse.getInviteCenterQrCode()).apply();
            owner.prefs.editor.putString("center_bg", eventResponse.getCenterBg()).apply();
            owner.prefs.editor.putString("invite_center_bg", eventResponse.getInviteCenterBg()).apply();
            owner.prefs.editor.putString("equity_tip_bg", eventResponse.getEquityTipBg()).apply();
            owner.prefs.editor.putString("equity_end_tip_bg", eventResponse.getEquityEndTipBg()).apply();
            owner.prefs.editor.putString("equity_tip_date", eventResponse.getEquityTipDate()).apply();
            owner.prefs.editor.putString("equity_tip_btn", eventResponse.getEquityTipBtn()).apply();
            owner.prefs.editor.putString("equity_end_tip_btn", eventResponse.getEquityEndTipBtn()).apply();
        }

    }

    @Override
    public void onError(Exception exception) {
        // Nothing is written or cleared on error, and no retry is made here.
        Logger2.error("EventManager", "", exception);
    }

}
