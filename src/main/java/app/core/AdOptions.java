/*
 * Holds options for showing an ad; the Builder constructor copies type, delay, repeat and skip,
 * stores payload as extra, and leaves the builder's enabled and hidden flags unused.
 */
package app.core;

public class AdOptions {
    public int type, delay;
    public boolean repeat, skip;
    public Object extra;

    public AdOptions() {

    }

    public AdOptions(Builder builder) {
        this.type = builder.type;
        this.delay = builder.delay;
        this.repeat = builder.repeat;
        this.skip = builder.skip;
        this.extra = builder.payload;
    }

    public static final class Builder {
        public int type;
        public int delay;
        public boolean enabled;
        public boolean hidden;
        public boolean repeat;
        public boolean skip;
        public Object payload;
    }
}
