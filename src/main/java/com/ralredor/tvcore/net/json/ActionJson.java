/*
 * Holds an action name, its data payload and a version string as plain mutable fields, and prints
 * only the action and version when turned into text.
 */
package com.ralredor.tvcore.net.json;

import app.core.StringUtils2;

public class ActionJson {

    private String action;
    private String data;
    private String version;

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // The data field is left out of this text, so the payload never appears in the output.
        return StringUtils2.appendAndBuild(StringUtils2.newBuilder("[action : ").append(action).append(", version : "), version, "]");
    }
}
