/*
 * Plain holder that is either left empty or filled from a Builder.
 */
package app.core;

public class OptionsHolder implements MarkerInterface {

    public boolean enabled;

    public int count;

    public Object extra;

    public boolean visible;

    public int type;

    /**
     * Copies builder fields under new names: width becomes type, height becomes count, clickable
     * becomes enabled, focusable becomes visible, and tag becomes extra.
     */
    private OptionsHolder(Builder builder) {
        type = builder.width;
        count = builder.height;
        enabled = builder.clickable;
        visible = builder.focusable;
        extra = builder.tag;
    }

    public OptionsHolder() {

    }

    public static final class Builder {

        public boolean selected;

        public int height;

        public boolean animated;

        public boolean focusable;

        public Object tag;

        public int width;

        public boolean clickable;

    }
}
