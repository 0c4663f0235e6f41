package com.letv.core.source;

/**
 * The input source the TV shows (for example HDMI or the tuner), as the system reports it.
 */
public class Source {

    private final String name;

    public Source(String name) {
        this.name = name;
    }

    public boolean isSame(Source other) {
        return other != null && name.equals(other.name);
    }
}
