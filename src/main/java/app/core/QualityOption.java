package app.core;

/**
 * One stream (quality) of the playing channel as the plugin lists it: its name, its rate and
 * whether it is free of ads ("1"). Built once from a Builder.
 */
public class QualityOption {
    public final String name;
    public final String rate;
    public final String adFree;

    public QualityOption(Builder builder) {
        this.name = builder.name;
        this.rate = builder.rate;
        this.adFree = builder.adFree;
    }

    public static class Builder {
        public String name;
        public String rate;
        public String adFree;
    }
}
