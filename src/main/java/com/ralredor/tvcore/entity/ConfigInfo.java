/*
 * Groups startup configuration: a boot channel, server hosts, a set of blacklisted market names
 * and update settings. Each is held as a public field with plain accessors and no checks.
 */
package com.ralredor.tvcore.entity;

import java.util.Set;

public class ConfigInfo {


    public BootChannel bootChannel;
    public ServerInfo server;
    /**市场黑名单数据*/
    public Set<String> blackMarkets;

    /**app update config*/
    public UpdateConfig updateConfig;



    public BootChannel getBootChannel() {
        return bootChannel;
    }

    public void setBootChannel(BootChannel bootChannel) {
        this.bootChannel = bootChannel;
    }

    public ServerInfo getServer() {
        return server;
    }

    public void setServer(ServerInfo server) {
        this.server = server;
    }
    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    /**
     * The text lists only bootChannel and server, leaving out blackMarkets and updateConfig;
     * fields that are null print as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder =  new StringBuilder();
        builder.append("ConfigInfo {");
        builder.append("bootChannel=").append(bootChannel);
        builder.append(", server=").append(server);
        builder.append("}");
        return builder.toString() ;
    }

    /**
     * Returns the stored set itself, or null if it was never set, so changes made through the
     * returned set alter this object.
     */
    public Set<String> getBlackMarkets() {
        return blackMarkets;
    }

    public void setBlackMarkets(Set<String> blackMarkets) {
        this.blackMarkets = blackMarkets;
    }
}
