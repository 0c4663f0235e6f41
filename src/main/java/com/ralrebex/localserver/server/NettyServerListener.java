package com.ralrebex.localserver.server;

import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

import io.ralrebex.netty.b.d;

public interface NettyServerListener {

    void onChannelConnect(d channel);

    void onChannelDisConnect(int appId, d channel);

    void onMessageResponseServer(d channel, AppSocketProto.AppSocket appSocket);

    void onStartServer();

    void onStopServer();
}
