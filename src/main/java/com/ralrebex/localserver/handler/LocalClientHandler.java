/*
 * Netty inbound handler for decoded AppSocket messages. It forwards connection changes, incoming
 * messages and heartbeat triggers to an OnClientReceiveListener, tagging connection events with
 * its appId. Activation reports state 1 and deactivation reports state 2. Each decoded message
 * goes to handleReceive. A writer-idle event makes the listener send a heartbeat. On an exception,
 * the stack trace is printed and the channel closed, and closing an active channel then fires
 * channelInactive, which reports state 2.
 */
package com.ralrebex.localserver.handler;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.listener.OnClientReceiveListener;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class LocalClientHandler extends SimpleChannelInboundHandler<AppSocketProto.AppSocket> {

    public static final String TAG = "LocalClientHandler";

    public OnClientReceiveListener listener;
    public int appId;
    public final boolean reconnectEnabled;
    public Object payload;

    public LocalClientHandler(OnClientReceiveListener listener, int appId, boolean autoReconnect, Object payload) {
        this.listener = listener;
        this.reconnectEnabled = autoReconnect;
        this.appId = appId;
        this.payload = payload;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        LogUtils.d(TAG, "channelActive");
        // State 1 is the code that listeners such as AppNode treat as a successful connection.
        listener.onConnectChanged(1, appId);
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogUtils.e(TAG, "exceptionCaught");
        cause.printStackTrace();

        //当出现异常就关闭连接
        ctx.close();
    }


    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        LogUtils.e(TAG, "channelInactive");
        // State 2 reports a lost connection with the same appId, whether the close came from the
        // peer or from exceptionCaught.
        listener.onConnectChanged(2, appId);
    }


    // Called for each decoded message
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, AppSocketProto.AppSocket msg) {
        LogUtils.d(TAG, "channelRead0, msgType = " + msg.getMessageType());
        listener.handleReceive(msg);
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) {
        LogUtils.e(TAG, "channelUnregistered");
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
        LogUtils.d(TAG, "channelReadComplete");
        // Flushes once per read batch, sending any writes queued by the listener while handling
        // the messages.
        ctx.flush();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        LogUtils.d(TAG, "userEventTriggered");
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            // Only writer idleness triggers a heartbeat. READER_IDLE and ALL_IDLE events fall
            // through without action.
            if (event.state().equals(IdleState.WRITER_IDLE)) {
                //超过设置的（客户端和服务器）无心跳间隔，则发送心跳消息
                LogUtils.d(TAG,"heartbeat");
                listener.sendHeartBeat();
            }
        }

        // Passes every event, idle or not, to the next handler in the pipeline.
        super.userEventTriggered(ctx, evt);
    }


}
