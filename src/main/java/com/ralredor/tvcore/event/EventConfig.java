package com.ralredor.tvcore.event;

import app.core.MenuConfigStore;
import app.core.PrefStore;

/**
 * The member centre's invite card, from the event config the server sends (app.core
 * MenuConfigStore keeps it): the card image and QR content for members (invite more) and for
 * the others (to invite), and the switch that shows the card.
 */
public class EventConfig {
    private static final EventConfig instance = new EventConfig();

    public static EventConfig getInstance() {
        return instance;
    }

    private String get(String key) {
        PrefStore prefs = MenuConfigStore.instance.prefs;
        return prefs == null ? null : prefs.preferences.getString(key, null);
    }

    public boolean isInviteEnabled() {
        return MenuConfigStore.instance.isSwitchOn();
    }

    public String getInviteMoreImageUrl() {
        return get("invite_center_bg");
    }

    public String getInviteMoreQrContent() {
        return get("invite_center_qr_code");
    }

    public String getToInviteImageUrl() {
        return get("center_bg");
    }

    public String getToInviteQrContent() {
        return get("center_qr_code");
    }
}
