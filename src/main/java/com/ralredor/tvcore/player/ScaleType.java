/*
 * Maps each scaling mode to the integer code that the player engine's setVideoScale receives, and
 * back again.
 */
package com.ralredor.tvcore.player;

/**
 * Types of scaling transformation for the source video.
 *
 */

public enum  ScaleType {
    INTELLIGENT_MATCH_PARENT(0), MATCH_PARENT(1), WRAP_CONTENT(2);

    private int value;

    private ScaleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any value outside 0 to 2, such as 7 or -1, yields INTELLIGENT_MATCH_PARENT.
     */
    public static ScaleType fromValue(int value) {
        ScaleType scaleType = INTELLIGENT_MATCH_PARENT;
        switch (value) {
            case 0:
                scaleType = INTELLIGENT_MATCH_PARENT;
                break;
            case 1:
                scaleType = MATCH_PARENT;
                break;
            case 2:
                scaleType = WRAP_CONTENT;
                break;
        }
        return scaleType;
    }
}
