package support;

/**
 * A feature switch of the cloud config (its name and whether it is on).
 */
public class FeatureConfig {
    public final String name;
    public final boolean enabled;

    public FeatureConfig(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
