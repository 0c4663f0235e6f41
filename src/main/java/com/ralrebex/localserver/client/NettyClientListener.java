package com.ralrebex.localserver.client;

import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

import io.netty.channel.Channel;

public interface NettyClientListener {

    /**
     * @param connectCode 1 connected, 2 connection closed, 4 connecting gave up after its retries
     */
    void onClientConnectChanged(int connectCode, int appId, Channel channel);

    void onMessageResponseClient(AppSocketProto.AppSocket appSocket);

    void sendHeartBeat2Commander();
}
