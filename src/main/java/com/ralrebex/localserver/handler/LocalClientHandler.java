package com.ralrebex.localserver.handler;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.listener.OnClientReceiveListener;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

import io.ralrebex.netty.b.ay;
import io.ralrebex.netty.b.m;
import io.ralrebex.netty.handler.a.a_2;
import io.ralrebex.netty.handler.a.b;

public class LocalClientHandler extends ay<AppSocketProto.AppSocket> {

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
    public void channelActive(m ctx) {
        LogUtils.d(TAG, "channelActive");
        listener.onConnectChanged(1, appId);
    }


    @Override
    public void exceptionCaught(m ctx, Throwable cause) {
        LogUtils.e(TAG, "exceptionCaught");
        cause.printStackTrace();

        //当出现异常就关闭连接
        ctx.t();
    }


    @Override
    public void channelInactive(m ctx) {
        LogUtils.e(TAG, "channelInactive");
        listener.onConnectChanged(2, appId);
    }


    // Called for each decoded message
    @Override
    public void a(m ctx, AppSocketProto.AppSocket msg) {
        LogUtils.d(TAG, "channelRead0, msgType = " + msg.getMessageType());
        listener.handleReceive(msg);
    }

    @Override
    public void channelUnregistered(m ctx) {
        LogUtils.e(TAG, "channelUnregistered");
    }

    @Override
    public void channelReadComplete(m ctx) {
        LogUtils.d(TAG, "channelReadComplete");
        ctx.m();
    }

    @Override
    public void userEventTriggered(m ctx, Object evt) {
        LogUtils.d(TAG, "userEventTriggered");
        if (evt instanceof b) {
            b event = (b) evt;
            if (event.a().equals(a_2.WRITER_IDLE)) {
                //超过设置的（客户端和服务器）无心跳间隔，则发送心跳消息
                LogUtils.d(TAG,"heartbeat");
                listener.sendHeartBeat();
            }
        }

        super.userEventTriggered(ctx, evt);
    }


}
