package com.ralrebex.localserver.listener;

import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

/**
 * What the app that runs Pirlo hands in: it receives the messages meant for it and supplies the
 * online and heartbeat messages that Pirlo sends for it.
 */
public interface AppListener {

    void onReceive(AppSocketProto.AppSocket appSocket);

    /**
     * @param isLeader true when this app is the master that holds the cloud connection
     */
    void onConnect(boolean isLeader);

    void onDisConnect();

    void onInitResult(boolean success);

    AppSocketProto.AppSocket getOnlineData();

    AppSocketProto.AppSocket getHeartbeatData();
}
