package com.ralrebex.localserver.cloud.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's socket servers, as the config service lists them.
 */
public class CloudConfig {

    public List<ServerInfo2> serverList = new ArrayList<>();

    public List<ServerInfo2> getServerList() {
        return serverList;
    }

    @Override
    public String toString() {
        return "CloudConfig{serverList=" + serverList + "}";
    }

    public static class ServerInfo2 {
        public String ip;
        public int port;
        /** heartbeat interval in seconds */
        public int heartTime;

        @Override
        public String toString() {
            return ip + ":" + port + "/" + heartTime;
        }
    }
}
