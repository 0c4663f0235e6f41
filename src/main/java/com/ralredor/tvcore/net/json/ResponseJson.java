package com.ralredor.tvcore.net.json;

import java.util.List;

/**
 * The server's document envelope: errcode 0 is success; the payload is data (JSON text) or the
 * first of the actions.
 */
public class ResponseJson {
    public int errcode;
    public String errmsg;
    public String data;
    public List<ActionJson> actions;

    public int getErrcode() {
        return errcode;
    }

    public String getData() {
        return data;
    }

    public List<ActionJson> getActions() {
        return actions;
    }

    public void setActions(List<ActionJson> actions) {
        this.actions = actions;
    }
}
