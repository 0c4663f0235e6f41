package com.ralrebex.localserver.cloud.client;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.cloud.listener.CloudListener;
import com.ralrebex.localserver.msg.protobuf.RalrebexSocketProto;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.MessageToMessageEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * The master's connection to a cloud socket server: Upstream messages out, Downstream in, each in a
 * varint length-prefixed frame. Nothing read for keepAliveInterval seconds closes the connection.
 */
public class CloudClient {

    public static final String TAG = "CloudClient";

    public EventLoopGroup group;
    public volatile Channel channel;
    public CloudListener listener;
    public volatile int keepAliveInterval;

    public void connect(int port, String ip, final CloudListener listener, int keepAliveInterval) {
        this.listener = listener;
        this.keepAliveInterval = keepAliveInterval;
        group = new NioEventLoopGroup(1);
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast("idle", new IdleStateHandler(CloudClient.this.keepAliveInterval, 0, 0, TimeUnit.SECONDS));
                        ch.pipeline().addLast(new ProtobufVarint32FrameDecoder());
                        ch.pipeline().addLast(new MessageToMessageDecoder<ByteBuf>() {
                            @Override
                            protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
                                out.add(RalrebexSocketProto.Downstream.parseFrom(ByteBufUtil.getBytes(msg)));
                            }
                        });
                        ch.pipeline().addLast(new ProtobufVarint32LengthFieldPrepender());
                        ch.pipeline().addLast(new MessageToMessageEncoder<RalrebexSocketProto.Upstream>() {
                            @Override
                            protected void encode(ChannelHandlerContext ctx, RalrebexSocketProto.Upstream msg, List<Object> out) {
                                out.add(Unpooled.wrappedBuffer(msg.toByteArray()));
                            }
                        });
                        ch.pipeline().addLast(new CloudHandler());
                    }
                });
        LogUtils.d(TAG, "connect " + ip + ":" + port);
        bootstrap.connect(ip, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    channel = future.channel();
                } else {
                    LogUtils.e(TAG, "connect failed: " + future.cause());
                    listener.onConnectFailed();
                }
            }
        });
    }

    public boolean isConnected() {
        return channel != null && channel.isActive();
    }

    public void setKeepAliveInterval(int seconds) {
        keepAliveInterval = seconds;
        Channel ch = channel;
        if (ch != null && ch.pipeline().get("idle") != null) {
            ch.pipeline().replace("idle", "idle", new IdleStateHandler(seconds, 0, 0, TimeUnit.SECONDS));
        }
    }

    public void send(RalrebexSocketProto.Upstream upstream) {
        Channel ch = channel;
        if (ch == null || !ch.isActive()) {
            LogUtils.e(TAG, "send: not connected");
            return;
        }
        ch.writeAndFlush(upstream);
    }

    public void disconnect() {
        listener = null;
        if (channel != null) {
            channel.close();
            channel = null;
        }
        if (group != null) {
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
            group = null;
        }
    }

    public class CloudHandler extends SimpleChannelInboundHandler<RalrebexSocketProto.Downstream> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            if (listener != null) {
                listener.onConnectSuccess();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (listener != null) {
                listener.onDisconnect();
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, RalrebexSocketProto.Downstream msg) {
            if (listener != null) {
                listener.onReceive(msg);
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
            if (evt instanceof IdleStateEvent) {
                LogUtils.e(TAG, "nothing read for " + keepAliveInterval + "s, close");
                ctx.close();
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            LogUtils.e(TAG, "exceptionCaught: " + cause);
            ctx.close();
        }
    }
}
