package com.ralrebex.localserver;

import android.view.View;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.client.LocalClient;
import com.ralrebex.localserver.client.NettyClientListener;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

import io.netty.channel.Channel;

public class AppNode implements NettyClientListener{

    public static final String TAG = "AppNode";

    public LocalClient client;

    public void start(){
        new AppNodeThread().start();
    }

    public class AppNodeThread extends Thread{
        /**
         * Not assigned by start(), so the client is built with the default value 0.
         */
        public int appId;
        @Override
        public void run() {
            try {
                // If interrupted, the stack trace is printed and setup still continues.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            LogUtils.d(TAG,"ClientThread");

            //初始化客户端
            client = new LocalClient.ClientBuilder()
                    .setHost("127.0.0.1") //设置服务端ip
                    .setTcpPort(16800) //设置服务端端口号
                    .setConnectTimeout(5) //设置连接超时时长
                    .setHeartBeatInterval(5L) //设置心跳间隔时间
                    .setAutoReconnect(true) //设置是否自动重连
                    .setReconnectInterval(5L)
                    .setHeartBeatData((Object) "HeartBeatData")   //设置心跳数据（心跳也是一条消息）
                    .setAppId(appId)
                    .build(); //创建客户端

            //设置客户端连接状态监听
            client.setListener(AppNode.this);
            connect();

        }
    }

    public void onRetryClick(View v) {
        client.disconnect();
    }

    /**
     * Toggles the link, connecting when disconnected and disconnecting when already connected.
     */
    private void connect() {
        LogUtils.d(TAG, "connect");
        if (!client.isConnected()) {  //未连接就进行一次连接
            client.connect();
        } else {
            client.disconnect();
        }
    }

    @Override
    public void onClientConnectChanged(int type, int appId, Channel channel) {
        // LocalClientHandler reports 1 on channel activation and 2 on deactivation. Every value
        // other than 1 is logged as an error.
        if (type == 1) {
            LogUtils.d(TAG, "STATUS_CONNECT_SUCCESS:");
        } else {
            LogUtils.e(TAG, "onServiceStatusConnectChanged:" + type);
        }
    }

    @Override
    public void onMessageResponseClient(AppSocketProto.AppSocket msg) {
        LogUtils.d(TAG, "onMessageResponse:" + msg.getMessageType());
    }

    @Override
    public void sendHeartBeat2Commander() {

    }
}
