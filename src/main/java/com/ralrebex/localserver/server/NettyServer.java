package com.ralrebex.localserver.server;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.MessageToMessageEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * The master's server on 127.0.0.1: the other apps of the device connect to it, each message an
 * AppSocket in a varint length-prefixed frame. A port that is taken (another app is master) ends
 * in onStopServer.
 */
public class NettyServer {

    public static final String TAG = "NettyServer";
    public static final NettyServer ourInstance = new NettyServer();

    public NettyServerListener listener;
    public EventLoopGroup bossGroup;
    public EventLoopGroup workerGroup;
    public Channel serverChannel;
    public volatile boolean running;
    public final Map<Integer, Channel> channels = new ConcurrentHashMap<>();

    public static NettyServer getInstance() {
        return ourInstance;
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(NettyServerListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the framing and the AppSocket codec to a pipeline (the server's and the clients').
     */
    public static void initCodec(ChannelPipeline pipeline) {
        pipeline.addLast(new ProtobufVarint32FrameDecoder());
        pipeline.addLast(new MessageToMessageDecoder<ByteBuf>() {
            @Override
            protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
                out.add(AppSocketProto.AppSocket.parseFrom(ByteBufUtil.getBytes(msg)));
            }
        });
        pipeline.addLast(new ProtobufVarint32LengthFieldPrepender());
        pipeline.addLast(new MessageToMessageEncoder<AppSocketProto.AppSocket>() {
            @Override
            protected void encode(ChannelHandlerContext ctx, AppSocketProto.AppSocket msg, List<Object> out) {
                out.add(Unpooled.wrappedBuffer(msg.toByteArray()));
            }
        });
    }

    public synchronized void start(int port) {
        if (running) {
            return;
        }
        running = true;
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup(1);
        ServerBootstrap bootstrap = new ServerBootstrap()
                .group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        initCodec(ch.pipeline());
                        ch.pipeline().addLast(new ServerHandler());
                    }
                });
        LogUtils.d(TAG, "bind 127.0.0.1:" + port);
        bootstrap.bind("127.0.0.1", port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    serverChannel = future.channel();
                    serverChannel.closeFuture().addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture f) {
                            stopped();
                        }
                    });
                    LogUtils.d(TAG, "server started on " + serverChannel.localAddress());
                    if (listener != null) {
                        listener.onStartServer();
                    }
                } else {
                    LogUtils.e(TAG, "bind failed: " + future.cause());
                    stopped();
                }
            }
        });
    }

    public synchronized void stop() {
        if (serverChannel != null) {
            serverChannel.close();
        } else {
            stopped();
        }
    }

    private void stopped() {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            serverChannel = null;
            for (Channel channel : channels.values()) {
                channel.close();
            }
            channels.clear();
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
        }
        if (listener != null) {
            listener.onStopServer();
        }
    }

    /**
     * Sends to the app that the message names; dropped when that app isn't connected.
     */
    public void send(AppSocketProto.AppSocket appSocket) {
        Channel channel = appSocket == null ? null : channels.get(appSocket.getAppId());
        if (channel == null || !channel.isActive()) {
            LogUtils.e(TAG, "send: no channel for " + appSocket);
            return;
        }
        channel.writeAndFlush(appSocket);
    }

    public class ServerHandler extends SimpleChannelInboundHandler<AppSocketProto.AppSocket> {
        public int appId;

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            LogUtils.d(TAG, "channelActive " + ctx.channel().remoteAddress());
            if (listener != null) {
                listener.onChannelConnect(ctx.channel());
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, AppSocketProto.AppSocket msg) {
            appId = msg.getAppId();
            channels.put(appId, ctx.channel());
            if (listener != null) {
                listener.onMessageResponseServer(ctx.channel(), msg);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            LogUtils.d(TAG, "channelInactive appId=" + appId);
            channels.remove(appId, ctx.channel());
            if (listener != null && running) {
                listener.onChannelDisConnect(appId, ctx.channel());
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            LogUtils.e(TAG, "exceptionCaught: " + cause);
            ctx.close();
        }
    }
}
