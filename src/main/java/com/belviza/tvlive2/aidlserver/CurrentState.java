/*
 * Holds a snapshot of playback status in plain mutable fields: a state string, a play type,
 * current and maximum volume, a source, and a nested LiveState for the live channel. Setters
 * assign directly with no checks. toString flattens everything into one line, including the nested
 * LiveState's own toString text.
 */
package com.belviza.tvlive2.aidlserver;

public class CurrentState {
    private String state;
    private String playtype;
    private int volume;
    /**
     * Nothing keeps volume at or below max_volume, and both start at 0 until set.
     */
    private int max_volume;
    private String source;
    private LiveState live;

    public LiveState getLive() {
        return live;
    }

    public int getMax_volume() {
        return max_volume;
    }

    public String getPlaytype() {
        return playtype;
    }

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public int getVolume() {
        return volume;
    }

    public void setLive(LiveState live) {
        this.live = live;
    }

    public void setMax_volume(int max_volume) {
        this.max_volume = max_volume;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "CurrentState [state=" + state + ", playtype=" + playtype + ", volume=" + volume + ", max_volume=" + max_volume
                + ", source=" + source + ", live=" + live + "]";
    }
}
