/*
 * Wraps a single LiveProgramInfo under the name live, so its toString nests that object's full
 * text.
 */
package com.belviza.tvlive2.aidlserver;

public class ProgramInfo {
    private LiveProgramInfo live;

    public LiveProgramInfo getLive() {
        return live;
    }

    public void setLive(LiveProgramInfo live) {
        this.live = live;
    }

    @Override
    public String toString() {
        return "ProgramInfo [live=" + live + "]";
    }


}
