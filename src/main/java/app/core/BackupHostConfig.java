package app.core;

/**
 * The backup host of the channel API ("back_ip"), used when the channel list can't be fetched
 * from its usual host.
 */
public class BackupHostConfig {
    public static final BackupHostConfig instance = new BackupHostConfig();
    public PrefStore store;

    public static BackupHostConfig getInstance() {
        return instance;
    }
}
