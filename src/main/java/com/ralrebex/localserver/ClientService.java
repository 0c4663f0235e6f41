package com.ralrebex.localserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.client.LocalClient;
import com.ralrebex.localserver.client.NettyClientListener;
import com.ralrebex.localserver.listener.BroadcastListener;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;
import com.ralrebex.localserver.status.MasterState;

import java.util.ArrayList;
import java.util.List;

import io.netty.channel.Channel;

public class ClientService extends Service implements NettyClientListener,BroadcastListener{

    public static final String TAG = "ServerService";

    /**
     * A single field shared by every ClientThread. Each thread overwrites it when it builds its
     * client, and connect() and onRetryClick act on whichever client was assigned last.
     */
    public LocalClient client;

    public List<AppNode> appNodes = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws UnsupportedOperationException, so clients must use startService rather
        // than bindService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only constructs the nodes. None of their threads run until start() is called on each
        // one.
        for(int i  = 0; i < 20; i ++){
            appNodes.add(new AppNode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the superclass restart behavior and performs no work per start command.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMessageResponseClient(AppSocketProto.AppSocket msg) {
        LogUtils.d(TAG, "onMessageResponse:" + msg.getMessageType());
    }

    @Override
    public void handleBroadcast(int cmd, int callStatus) {
        // Only a positive callStatus changes state. Zero or negative values leave MasterState
        // untouched, and cmd is not consulted.
        if(callStatus > 0){
            MasterState.getInstance().state = 3;
        }
    }

    public void onRetryClick(View v) {
        client.disconnect();
    }

    private void connect() {
        LogUtils.d(TAG, "connect");
        if (!client.isConnected()) {  //未连接就进行一次连接
            client.connect();
        } else {
            client.disconnect();
        }
    }

    public class ClientThread extends Thread{
        public int appId;
        /**
         * The appId passed here is handed to the builder, tagging this client's connection events.
         */
        public ClientThread(int appId){
            this.appId = appId;
        }

        @Override
        public void run() {
            try {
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
                    .setHeartBeatData((Object) "I'm is HeartBeatData")   //设置心跳数据（心跳也是一条消息）
                    .setAppId(appId)
                    .build(); //创建客户端

            //设置客户端连接状态监听
            client.setListener(ClientService.this);
            connect();

        }
    }

    @Override
    public void onClientConnectChanged(int type, int appId, Channel channel) {
        // A value of 1 marks a successful connection. Any other value, such as 2 for an inactive
        // channel, is logged as an error.
        if (type == 1) {
            LogUtils.d(TAG, "STATUS_CONNECT_SUCCESS:");
        } else {
            LogUtils.e(TAG, "onServiceStatusConnectChanged:" + type);
        }
    }

    @Override
    public void sendHeartBeat2Commander() {

    }

}
