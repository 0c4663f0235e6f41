package app.core;

/**
 * Loads the EPG plugin (ConfigLoader.load) off the main thread.
 */
public class ConfigLoadThread extends Thread {
    public final ConfigLoader loader;

    public ConfigLoadThread(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.load();
    }
}
