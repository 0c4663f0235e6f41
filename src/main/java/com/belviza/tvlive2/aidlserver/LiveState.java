/*
 * Stores a live channel's id and name for CurrentState's live field; it has the same fields and
 * behaviour as LivePlayInfo but is a separate type.
 */
package com.belviza.tvlive2.aidlserver;

public class LiveState {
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
        return "LiveState [liveid=" + liveid + ", livename=" + livename + "]";
    }

}
