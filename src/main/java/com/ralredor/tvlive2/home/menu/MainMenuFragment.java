package com.ralredor.tvlive2.home.menu;

import app.core.BaseTvFragment;
import app.core.LoginPresenter2;
import app.core.LoginStateListener;

import com.ralredor.tvlive2.home.panel.LoginPanel;

/**
 * The menu that holds the QR login side panel (home.panel.LoginPanel), which tells it when the
 * login succeeds.
 */
public class MainMenuFragment extends BaseTvFragment {
    public LoginPanel loginPanel;

    /**
     * The panel closes; ads, channels, login and product info are reloaded for the new user, as
     * after a login in the channel panel.
     */
    public void handleLoginSuccess() {
        if (loginPanel != null) {
            loginPanel.hide(true);
        }
        new LoginStateListener(new LoginPresenter2(this)).onEvent(null);
    }
}
