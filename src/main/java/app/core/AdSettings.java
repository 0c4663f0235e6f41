/*
 * Holds an ad's start and end time, label and enabled flag. The constructor copies them from a
 * builder whose public fields callers fill beforehand.
 */
package app.core;

public class AdSettings {

    public long startTime;
    public long endTime;
    public String label;
    public boolean enabled;


    public AdSettings(AdSettingsBuilder builder) {
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.label = builder.label;
        this.enabled = builder.enabled;
    }

    public static class AdSettingsBuilder {
        public long startTime;
        public long endTime;
        public String label;
        public boolean enabled;

    }
}
