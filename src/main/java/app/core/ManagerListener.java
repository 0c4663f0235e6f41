/*
 * Forwards LoginManager logout and login events to LiveChannelManager's static handlers for the
 * wrapped manager.
 */
package app.core;

public class ManagerListener implements LoginManager.LoginObserver {

    public final LiveChannelManager manager;

    public ManagerListener(LiveChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLogout() {
        LiveChannelManager.switchToOfficialData(this.manager);
    }

    @Override
    public void onLogin() {
        LiveChannelManager.onLogin(this.manager);

    }
}
