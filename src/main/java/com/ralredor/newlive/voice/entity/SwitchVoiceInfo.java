package com.ralredor.newlive.voice.entity;

/**
 * A voice command to switch channel: to a number (absolute), by a number of channels (relative),
 * or by a share of the list (absolute or relative percent).
 */
public class SwitchVoiceInfo {
    public static final int ABSOLUTE = 1;
    public static final int RELATIVE = 2;
    public static final int ABSOLUTE_PERCENT = 3;
    public static final int RELATIVE_PERCENT = 4;
    public int type;
    public int vnum;

    public int getVnum() {
        return vnum;
    }

    public boolean isAbsolute() {
        return type == ABSOLUTE;
    }

    public boolean isRelative() {
        return type == RELATIVE;
    }

    public boolean isAbsolutePercent() {
        return type == ABSOLUTE_PERCENT;
    }

    public boolean isRelativePercent() {
        return type == RELATIVE_PERCENT;
    }
}
