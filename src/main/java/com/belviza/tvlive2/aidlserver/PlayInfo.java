/*
 * Pairs a play type string with a LivePlayInfo; toString embeds the nested object's own text, or
 * null when live was never set.
 */
package com.belviza.tvlive2.aidlserver;

public class PlayInfo {
    private String playtype;
    private LivePlayInfo live;

    public LivePlayInfo getLive() {
        return live;
    }

    public String getPlaytype() {
        return playtype;
    }

    public void setLive(LivePlayInfo live) {
        this.live = live;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    @Override
    public String toString() {
        return "PlayInfo [playtype=" + playtype + ", live=" + live + "]";
    }

}
