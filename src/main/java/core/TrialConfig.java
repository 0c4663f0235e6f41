package core;

/**
 * The trial of one place (the menu, a channel): whether it is on.
 */
public class TrialConfig {
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
