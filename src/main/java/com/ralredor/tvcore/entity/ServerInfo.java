/*
 * Holds the API host, the login host and an update URL as public fields with plain accessors.
 */
package com.ralredor.tvcore.entity;

public class ServerInfo {

    public String apiHost;
    public String loginHost;
    public String spiderUpdateUrl;

    public String getApiHost() {
        return apiHost;
    }

    public String getSpiderUpdateUrl() {
        return spiderUpdateUrl;
    }

    public void setSpiderUpdateUrl(String spiderUpdateUrl) {
        this.spiderUpdateUrl = spiderUpdateUrl;
    }

    public String getLoginHost() {
        return loginHost;
    }

    public void setLoginHost(String loginHost) {
        this.loginHost = loginHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    /**
     * The text shows apiHost and loginHost separated by ";" and leaves out spiderUpdateUrl; fields
     * that are null print as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ServerInfo {");
        builder.append("apiHost=").append(apiHost);
        builder.append(";loginHost=").append(loginHost).append("}");
        return builder.toString();
    }


}
