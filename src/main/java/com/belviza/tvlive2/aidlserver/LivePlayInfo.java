/*
 * Carries a live channel's id and name as two plain strings and is nested under PlayInfo's live
 * field; toString prints both, showing null for unset ones.
 */
package com.belviza.tvlive2.aidlserver;

public class LivePlayInfo {
    private String liveid;
    private String livename;

    public String getLiveid() {
        return liveid;
    }

    public String getLivename() {
        return livename;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setLivename(String livename) {
        this.livename = livename;
    }

    @Override
    public String toString() {
        return "LivePlayInfo [liveid=" + liveid + ", livename=" + livename + "]";
    }

}
