package com.ralrebex.localserver.client;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.handler.LocalClientHandler;
import com.ralrebex.localserver.listener.OnClientReceiveListener;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;
import com.ralrebex.localserver.server.NettyServer;

import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * A client of the master's local server. A failed connect is retried retryCount times, every
 * reconnectInterval seconds, then reported as 4; with autoReconnect a closed connection is
 * connected again. A heartbeat is asked for after heartbeatInterval seconds without writing.
 */
public class LocalClient implements OnClientReceiveListener {

    public static final String TAG = "LocalClient";

    public String host;
    public int port;
    public int retryCount;
    public long timeout;
    public boolean keepAlive;
    public long heartbeatInterval;
    public Object heartbeat;
    public int appId;
    public boolean autoReconnect;
    public long reconnectInterval;

    public NettyClientListener listener;
    public EventLoopGroup group;
    public volatile Channel channel;
    public volatile boolean connecting;
    public volatile boolean disconnected;
    public int retries;

    public LocalClient(ClientBuilder builder) {
        host = builder.host;
        port = builder.port;
        retryCount = builder.retryCount;
        timeout = builder.timeout;
        keepAlive = builder.keepAlive;
        heartbeatInterval = builder.heartbeatInterval;
        heartbeat = builder.heartbeat;
        appId = builder.appId;
        autoReconnect = builder.autoReconnect;
        reconnectInterval = builder.reconnectInterval;
    }

    public void setListener(NettyClientListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return channel != null && channel.isActive();
    }

    public boolean isActive() {
        return isConnected();
    }

    public boolean isConnecting() {
        return connecting;
    }

    public synchronized void connect() {
        if (connecting || isConnected()) {
            return;
        }
        disconnected = false;
        connecting = true;
        retries = 0;
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        doConnect();
    }

    private void doConnect() {
        final LocalClientHandler handler = new LocalClientHandler(this, appId, autoReconnect, heartbeat);
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, keepAlive)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, (int) TimeUnit.SECONDS.toMillis(timeout))
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new IdleStateHandler(0, heartbeatInterval, 0, TimeUnit.SECONDS));
                        NettyServer.initCodec(ch.pipeline());
                        ch.pipeline().addLast(handler);
                    }
                });
        LogUtils.d(TAG, "connect " + host + ":" + port);
        bootstrap.connect(host, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    channel = future.channel();
                    connecting = false;
                } else if (!disconnected && retries++ < retryCount) {
                    LogUtils.e(TAG, "connect failed, retry " + retries + ": " + future.cause());
                    group.schedule(new Runnable() {
                        @Override
                        public void run() {
                            doConnect();
                        }
                    }, reconnectInterval, TimeUnit.SECONDS);
                } else {
                    connecting = false;
                    LogUtils.e(TAG, "connect failed: " + future.cause());
                    if (listener != null && !disconnected) {
                        listener.onClientConnectChanged(4, appId, null);
                    }
                }
            }
        });
    }

    public synchronized void disconnect() {
        disconnected = true;
        connecting = false;
        if (channel != null) {
            channel.close();
            channel = null;
        }
        if (group != null) {
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
            group = null;
        }
    }

    public boolean send(AppSocketProto.AppSocket appSocket) {
        Channel ch = channel;
        if (appSocket == null || ch == null || !ch.isActive()) {
            LogUtils.e(TAG, "send: not connected");
            return false;
        }
        ch.writeAndFlush(appSocket);
        return true;
    }

    @Override
    public void onConnectChanged(int status, int appId) {
        Channel ch = channel;
        if (listener != null) {
            listener.onClientConnectChanged(status, appId, ch);
        }
        if (status == 2 && autoReconnect && !disconnected) {
            channel = null;
            final EventLoopGroup g = group;
            if (g != null) {
                g.schedule(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, reconnectInterval, TimeUnit.SECONDS);
            }
        }
    }

    @Override
    public void handleReceive(AppSocketProto.AppSocket appSocket) {
        if (listener != null) {
            listener.onMessageResponseClient(appSocket);
        }
    }

    @Override
    public void sendHeartBeat() {
        if (listener != null) {
            listener.sendHeartBeat2Commander();
        }
    }

    public static class ClientBuilder {
        public String host = "127.0.0.1";
        public int port = 16800;
        public int retryCount;
        public long timeout = 10;
        public boolean keepAlive = true;
        public long heartbeatInterval = 10;
        public Object heartbeat;
        public int appId;
        public boolean autoReconnect;
        public long reconnectInterval = 1;

        public ClientBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public ClientBuilder setPort(int port) {
            this.port = port;
            return this;
        }

        public ClientBuilder setTcpPort(int port) {
            return setPort(port);
        }

        public ClientBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ClientBuilder setTimeout(long seconds) {
            this.timeout = seconds;
            return this;
        }

        public ClientBuilder setConnectTimeout(long seconds) {
            return setTimeout(seconds);
        }

        public ClientBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public ClientBuilder setHeartbeatInterval(long seconds) {
            this.heartbeatInterval = seconds;
            return this;
        }

        public ClientBuilder setHeartBeatInterval(long seconds) {
            return setHeartbeatInterval(seconds);
        }

        public ClientBuilder setHeartbeat(Object heartbeat) {
            this.heartbeat = heartbeat;
            return this;
        }

        public ClientBuilder setHeartBeatData(Object heartbeat) {
            return setHeartbeat(heartbeat);
        }

        public ClientBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public ClientBuilder setAutoReconnect(boolean autoReconnect) {
            this.autoReconnect = autoReconnect;
            return this;
        }

        public ClientBuilder setReconnectInterval(long seconds) {
            this.reconnectInterval = seconds;
            return this;
        }

        public LocalClient build() {
            return new LocalClient(this);
        }
    }
}
