package com.ralrebex.localserver.listener;

import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

/**
 * Events of LocalClientHandler: 1 connected, 2 closed.
 */
public interface OnClientReceiveListener {

    void onConnectChanged(int status, int appId);

    void handleReceive(AppSocketProto.AppSocket appSocket);

    void sendHeartBeat();
}
