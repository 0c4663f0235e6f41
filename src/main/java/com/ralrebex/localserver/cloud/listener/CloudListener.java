package com.ralrebex.localserver.cloud.listener;

import com.ralrebex.localserver.msg.protobuf.RalrebexSocketProto;

public interface CloudListener {

    void onConnectSuccess();

    void onConnectFailed();

    void onDisconnect();

    void onGetServerFailed();

    void onReceive(RalrebexSocketProto.Downstream data);

    void sendHeartBeat2Cloud();
}
