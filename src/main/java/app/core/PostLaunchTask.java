package app.core;

/**
 * Run on the analytics thread at each start: counts the launch ("new_launch_times", which goes on
 * from the older launch count) and keeps the first start's server time ("new_install_time"), the
 * values that reportDeviceInfo sends.
 */
public class PostLaunchTask implements Runnable {
    public final BaseSplashPresenter presenter;

    public PostLaunchTask(BaseSplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        SettingsHolder holder = SettingsHolder.instance;
        PrefStore store = holder.store;
        if (store == null) {
            return;
        }
        int launchTimes = store.preferences.contains("new_launch_times") ? store.preferences.getInt("new_launch_times", 0) : holder.getLaunchTimes();
        launchTimes++;
        // Keep the counter from wrapping around to a negative value
        store.editor.putInt("new_launch_times", launchTimes < 0 ? Integer.MAX_VALUE : launchTimes);
        if (store.preferences.getLong("new_install_time", 0L) <= 0L) {
            store.editor.putLong("new_install_time", AppConfigManager.instance.getServerTimeMillis());
        }
        store.editor.apply();
    }
}
