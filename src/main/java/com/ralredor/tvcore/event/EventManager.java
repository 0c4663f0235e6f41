package com.ralredor.tvcore.event;

import androidx.fragment.app.FragmentManager;

import app.core.MenuConfigStore;
import app.core.PrefStore;

/**
 * The event popup shown before playback to users without membership. Event popups come from the
 * marketing service, a plain stand-in here that has none, so no popup is shown.
 */
public class EventManager {
    private static final EventManager instance = new EventManager();
    private boolean showing;

    public static EventManager getInstance() {
        return instance;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Returns whether a popup was shown; its callback then follows it.
     */
    public boolean show(FragmentManager fragmentManager, EventCallback callback) {
        showing = false;
        return false;
    }

    /**
     * The event entry of the channel menu, from the event config app.core.MenuConfigStore keeps
     * (the keys app.core.ChannelFragment reads): its switch, its QR code and its titles.
     */
    public boolean isEnabled() {
        return MenuConfigStore.instance.isSwitchOn();
    }

    public String getEventId() {
        return get("qr_code");
    }

    public String getTitle() {
        return get("menu_category_title");
    }

    public String getFreeTitle() {
        return get("free_menu_category_title");
    }

    private String get(String key) {
        PrefStore prefs = MenuConfigStore.instance.prefs;
        return prefs == null ? null : prefs.preferences.getString(key, "");
    }

    public interface EventCallback {
        void onDismiss();

        void onShow();
    }
}
