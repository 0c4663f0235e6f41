package com.ralrebex.localserver.server;

import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

import io.netty.channel.Channel;

public interface NettyServerListener {

    void onChannelConnect(Channel channel);

    void onChannelDisConnect(int appId, Channel channel);

    void onMessageResponseServer(Channel channel, AppSocketProto.AppSocket appSocket);

    void onStartServer();

    void onStopServer();
}
