/*
 * Lets several app instances on one device agree that one of them runs a loopback Netty server
 * while the others connect to it as clients, and lets the server side relay traffic to and from a
 * cloud connection. setContext must run before init; init starts a shared handler thread and
 * schedules a device ID check, and when CheckIdTask succeeds it builds mHandler and starts the
 * server on mPort. Server, client and cloud callbacks mostly post numbered messages to mHandler,
 * whose single thread applies the state changes while holding the mAppDataMap lock. The role is
 * kept in MasterState.state: 1 while a server start is pending, 2 once the server reports it
 * started, and 3 while acting as a client. Port clashes are settled by broadcasts in which the
 * lower port wins, and release tears everything down so init can run again.
 */
package com.ralrebex.localserver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralrebex.device.DeviceDataManager;
import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.data.AppData;
import com.ralrebex.localserver.client.LocalClient;
import com.ralrebex.localserver.client.NettyClientListener;
import com.ralrebex.localserver.cloud.CloudManager;
import com.ralrebex.localserver.cloud.listener.CloudListener;
import com.ralrebex.localserver.listener.AppListener;
import com.ralrebex.localserver.logchecker.LogChecker;
import com.ralrebex.localserver.msg.MsgProcessForClient;
import com.ralrebex.localserver.msg.MsgProcessForServer;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;
import com.ralrebex.localserver.msg.protobuf.RalrebexSocketProto;
import com.ralrebex.localserver.server.NettyServer;
import com.ralrebex.localserver.server.NettyServerListener;
import com.ralrebex.localserver.status.MasterState;
import com.ralrebex.protobuf.ByteString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.channel.Channel;

public class Pirlo
        implements NettyClientListener, NettyServerListener {

    public static final String TAG = "Pirlo";
    /**
     * Eagerly created singleton; getInstance returns this same object every time.
     */
    public static final Pirlo ourInstance = new Pirlo();
    /**
     * Data for each client app connected to this instance's server, keyed by its app ID; entries
     * are added on auth (message 20) and removed on channel disconnect (message 25), and both
     * handler dispatch and release synchronize on this map.
     */
    public HashMap<Integer, AppData> mAppDataMap = new HashMap<>();

    /**
     * This app's own data, created in init with the given app ID; it holds the pending online
     * socket and the cached business sockets for this app.
     */
    public AppData mAppData;

    public Context mContext;
    public AppReceiver mReceiver;
    public NIDReceiver mNIDReceiver;
    /**
     * Starts at 16800; after an auth timeout or an ended connection it moves up by one and wraps
     * from 26800 back to 16800, and a broadcast carrying a lower port replaces it.
     */
    public int mPort = 16800;
    /**
     * Client to the commander's server, rebuilt on every connectCommander.
     */
    public LocalClient mNettyClient;

    public HandlerThread mHandlerThread;
    /**
     * Null until CheckIdTask succeeds and again after release, which is why every callback checks
     * it before posting.
     */
    public Handler mHandler;
    public AppListener mAppListener;

    public boolean isReleaseVersion = true;  //是否是正式版本


    /**
     * Moves from failed to initing in init, to successful in onPostExecute and back to failed in
     * release; pending work checks for failed so it can bail out after a release.
     */
    public int mInitState = STATE_INIT_FAILED;
    public static final int STATE_INIT_FAILED = 0;
    public static final int STATE_INITING = 1;
    public static final int STATE_INIT_SUCCESSFUL = 2;

    public InitHandler mInitHandler;
    /**
     * Backoff exponent: the wait before the next ID check is 2^mDelayTime minutes.
     */
    public long mDelayTime;

    public CheckIdTask mAsyncTask;

    public static Pirlo getInstance() {
        return ourInstance;
    }

    /**
     * Requires mNettyClient to be built already; an already connected client is left alone so no
     * second connection is opened.
     */
    private void connect() {
        LogUtils.d(TAG, "mNettyClient.connect");
        if (!mNettyClient.isConnected()) {
            mNettyClient.connect();
        }
    }

    /**
     * The listener is cleared before disconnecting so callbacks from the client being torn down no
     * longer reach this instance.
     */
    private void disconnect() {
        LogUtils.d(TAG, "mNettyClient.disconnect");
        if (mNettyClient != null) {
            mNettyClient.setListener(null);
            mNettyClient.disconnect();
        }
    }

    /**
     * Drops any previous client, then connects to the commander over loopback at the current mPort
     * with this instance as listener; a successful connection arrives in onClientConnectChanged
     * with code 1, which starts the auth handshake.
     */
    private void connectCommander() {
        disconnect();
        String host = "127.0.0.1";
        mNettyClient = new LocalClient.ClientBuilder()
                .setHost(host)//设置服务端地址
                .setPort(mPort)//设置服务端端口号
                .setRetryCount(5) //连接失败重试次数
                .setTimeout(10L)//设置连接超时时间
                .setKeepAlive(true)//设置keeplive
                .setHeartbeatInterval(10L)//设置心跳间隔时间
                .setHeartbeat("HeartBeat")//发送心跳信息
                .setAppId(mAppData.getAppId())
                .build();
        mNettyClient.setListener(Pirlo.this);
        connect();
    }

    /**
     * Does nothing while the server is running; the listener is set before start so onStartServer
     * and onStopServer reach this instance. Callers set MasterState.state to 1 before calling.
     */
    private void startServer(int port) {
        LogUtils.d(TAG, "startServer");
        if (!NettyServer.getInstance().isRunning()) {
            NettyServer.getInstance().setListener(Pirlo.this);
            NettyServer.getInstance().start(port);
        }
    }

    /**
     * Registered with CloudManager in onStartServer, so the cloud link only exists while this
     * instance runs the server.
     */
    public CloudListener mCloudListener = new CloudListener() {
        @Override
        public void onConnectSuccess() {
            LogUtils.d(TAG, "cloud connect success");
            if (mHandler != null) {
                // Three messages go onto one looper in order: sync (23), this app's online socket
                // (24), which also flushes every pending child online socket, and cached business
                // (31), so the cloud sees the sync before the add and the cached business.
                Message msg = mHandler.obtainMessage(23);
                mHandler.sendMessage(msg);

                Message msg0 = mHandler.obtainMessage(24);
                msg0.arg1 = mAppData.getAppId();
                msg0.obj = mAppListener.getOnlineData();
                mHandler.sendMessage(msg0);

                Message msg1 = mHandler.obtainMessage(31);
                mHandler.sendMessage(msg1);
            } else {
                LogUtils.e(TAG, "sync failed because mHandler==null");
            }
            // The cloud path reports true here, while the client path in message 21 reports false.
            mAppListener.onConnect(true);
        }

        @Override
        public void onConnectFailed() {

        }

        @Override
        public void onDisconnect() {
            LogUtils.e(TAG, "on cloud disconnect");
            mAppListener.onDisConnect();
        }

        @Override
        public void onGetServerFailed() {
            LogUtils.e(TAG, "Get cloud server failed!!!");
        }

        // Parses the downstream message into app sockets; each one goes to the local listener when
        // its app ID matches this app, and otherwise is forwarded to the server's clients through
        // send2soldier.
        @Override
        public void onReceive(RalrebexSocketProto.Downstream data) {
            LogUtils.d(TAG, "cloud receive data: " + data);
            List<AppSocketProto.AppSocket> appSockets = MsgProcessForServer.parseCloudMessage(data);
            if (appSockets != null && appSockets.size() > 0) {
                for (AppSocketProto.AppSocket appSocket : appSockets) {
                    // Type 1005 carries a KVPair config whose "ka_intvl" value sets the cloud
                    // keep-alive; a missing key makes Integer.parseInt(null) throw
                    // NumberFormatException, which is caught so setKeepAliveInterval is skipped,
                    // and the socket is still routed below.
                    if (appSocket.getMessageType() == 1005) {
                        try {
                            ByteString byteString = appSocket.getData();
                            RalrebexSocketProto.KVPair kvPair = RalrebexSocketProto.KVPair.parseFrom(byteString);
                            Map<String, String> items = kvPair.getItemsMap();
                            Log.d(TAG, "config: " + items);
                            int keepAliveInt = Integer.parseInt(items.get("ka_intvl"));
                            CloudManager.getInstance(mContext).setKeepAliveInterval(keepAliveInt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mAppData.getAppId() == appSocket.getAppId()) {
                        mAppListener.onReceive(appSocket);
                    } else {
                        send2soldier(appSocket);
                    }
                }
            } else {
                LogUtils.e(TAG, "Receive cloud data but parse invalid");
            }
        }

        // Posted as message 27 so the heartbeat is built on the handler thread from the current
        // mAppDataMap.
        @Override
        public void sendHeartBeat2Cloud() {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(27);
                mHandler.sendMessage(msg);
            } else {
                LogUtils.e(TAG, "sendHeartBeat2Cloud mHandler == null");
            }
        }
    };

    /**
     * mContext must already be set, since it is used for DeviceDataManager and registerReceiver. A
     * null listener throws before any state changes, and a call made while initing or initialized
     * only logs, so each init/release cycle creates one handler thread.
     */
    public void init(boolean isReleaseVersion, AppListener appListener, int appId) {
        LogChecker.instance().push(1, "");
        if (appListener == null) {
            throw new NullPointerException("AppListener can't be null!");
        }
        if ((mInitState == STATE_INIT_SUCCESSFUL) || (mInitState == STATE_INITING)) {
            Log.e(TAG, "Invoke init but state is " + mInitState);
            return;
        }
        mInitState = STATE_INITING;
        this.isReleaseVersion = isReleaseVersion;
        // Release builds log at level 1, others at level 5.
        if (isReleaseVersion) {
            LogUtils.level = 1;
        } else {
            LogUtils.level = 5;
        }
        mAppListener = appListener;
        mAppData = new AppData(appId);

        DeviceDataManager.getInstance().init(mContext, isReleaseVersion);
        // The NID receiver is registered at once, while AppReceiver is only registered after the
        // ID check succeeds in onPostExecute.
        mNIDReceiver = new NIDReceiver(mAppData);
        IntentFilter filterNID = new IntentFilter();
        filterNID.addAction("com.ralrebex.localserver");
        mContext.registerReceiver(mNIDReceiver, filterNID);

        // InitHandler and the later mHandler both run on this one thread's looper.
        mHandlerThread = new HandlerThread("handler-thread");
        mHandlerThread.start();
        mInitHandler = new InitHandler(mHandlerThread.getLooper());

        //首次检查ID的延时为 2^mDelayTime 分钟
        long interval = (long) Math.pow(2, mDelayTime);
        // mDelayTime is 0 after construction or release, so the first check waits 2^0 = 1 minute,
        // which is 60,000 ms.
        mInitHandler.sendEmptyMessageDelayed(2, interval * 60 * 1000);
    }

    /**
     * The state is set to failed first, so a CheckIdTask still running and any handler message
     * still being delivered see it and return without acting.
     */
    public void release() {
        LogUtils.e(TAG, "release...");
        mInitState = STATE_INIT_FAILED;

        if (mContext != null) {
            if (mReceiver != null)
                mContext.unregisterReceiver(mReceiver);
            if (mNIDReceiver != null)
                mContext.unregisterReceiver(mNIDReceiver);
        }
        // Unregistered once; a later init registers them again.
        mReceiver = null;
        // After the receivers, the server, cloud link and client are stopped only if they are
        // running, active or connecting.
        mNIDReceiver = null;
        if (NettyServer.getInstance().isRunning()) {
            NettyServer.getInstance().stop();
        }
        CloudManager.getInstance(mContext).release();

        if (mNettyClient != null && (mNettyClient.isActive() || mNettyClient.isConnecting())) {
            mNettyClient.disconnect();
        }
        if (mInitHandler != null) {
            // Removing pending messages before quitting drops queued ID checks and socket or cloud
            // work; quit then ends the looper.
            mInitHandler.removeCallbacksAndMessages(null);
            mInitHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        // Resetting the backoff makes the next init again wait 1 minute.
        mDelayTime = 0;
        if (mAppData != null) {
            mAppData.clear();
        }
        // Cleared under the same lock that handler dispatch holds, so no message handler iterates
        // the map while it is being emptied.
        synchronized (mAppDataMap) {
            if (!mAppDataMap.isEmpty()) {
                for (AppData appData : mAppDataMap.values()) {
                    appData.clear();
                }
                mAppDataMap.clear();
            }
        }
    }

    /**
     * Handles another instance's port announcement (message 11). Example: running the server on
     * 16802 (state 2) and receiving 16800 adopts 16800, switches to state 3, stops the own server
     * and connects as a client there; receiving 16805 instead rebroadcasts 16802 so the other side
     * can switch. Equal ports change nothing.
     */
    private void checkState(Bundle b) {
        LogUtils.d(TAG, "checkState");
        int newPort = b.getInt("port");
        if (MasterState.getInstance().state == 2) {
            if (newPort < mPort) {   //已经是Master，来了更小的端口号
                mPort = newPort;
                MasterState.getInstance().state = 3;
                NettyServer.getInstance().stop();
                connectCommander();
            } else if (newPort > mPort) {   //已经是Master，来了更大的端口号
                Intent mIntent = new Intent();
                mIntent.setAction("com.ralrebex.localserver");
                mIntent.putExtra("type", 11);
                mIntent.putExtra("appid", mAppData.getAppId());
                mIntent.putExtra("port", mPort);
                mContext.sendBroadcast(mIntent);
            }
        } else if (MasterState.getInstance().state != 1) {
            if (newPort < mPort) {
                mPort = newPort;
                connectCommander();
            }
        }
    }

    /**
     * Only the server side (state 2) talks to the cloud, posting message 28 tagged with this app's
     * ID; in any other state the socket goes to the commander, whose server side routes it by
     * message type.
     */
    public void send2cloud(AppSocketProto.AppSocket appSocket) {
        LogUtils.d(TAG, "send2cloud...AppSocket:" + appSocket);
        // This block only logs; the routing below does not depend on it.
        if (appSocket != null) {
            ByteString byteString = appSocket.getData();
            if (byteString != null) {
                byte[] bytes = byteString.toByteArray();
                LogUtils.d(TAG, "send2cloud...byteString.toByteArray byte length=" + bytes.length);
            }
        }
        if (MasterState.getInstance().state == 2) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(28);
                msg.arg1 = mAppData.getAppId();
                msg.obj = appSocket;
                mHandler.sendMessage(msg);
            } else {
                LogUtils.e(TAG, "send2cloud mHandler == null");
            }
        } else {
            send2commander(appSocket);
        }
    }

    /**
     * Message 30 hands the socket to NettyServer.send, and no target app ID is passed along.
     */
    public void send2soldier(AppSocketProto.AppSocket appSocket) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(30, appSocket);
            mHandler.sendMessage(msg);
        } else {
            LogUtils.e(TAG, "send2soldier mHandler == null");
        }
    }

    /**
     * Message 29 writes the socket on mNettyClient if one exists.
     */
    private void send2commander(AppSocketProto.AppSocket appSocket) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(29, appSocket);
            mHandler.sendMessage(msg);
        } else {
            LogUtils.e(TAG, "send2commander mHandler == null");
        }
    }

    /**
     * Sends the listener's heartbeat data to the commander, whose onMessageResponseServer routes
     * it by its message type.
     */
    @Override
    public void sendHeartBeat2Commander() {
        AppSocketProto.AppSocket appSocket = mAppListener.getHeartbeatData();
        LogUtils.d(TAG, "sendHeartBeat2Commander: " + appSocket);
        if (appSocket != null) {
            ByteString byteString = appSocket.getData();
            if (byteString != null) {
                byte[] bytes = byteString.toByteArray();
                LogUtils.d(TAG, "sendHeartBeat2Commander...byteString.toByteArray byte length=" + bytes.length);
            }
        }
        send2commander(appSocket);
    }


    @Override
    public void onChannelConnect(Channel channel) {
        LogUtils.d(TAG, "onChannelConnect");
    }

    /**
     * Message 25 drops the client's AppData and sends a delete upstream for its app ID.
     */
    @Override
    public void onChannelDisConnect(int appId, Channel channel) {
        LogUtils.e(TAG, "onChannelDisConnect appId = " + appId);
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 25;
            msg.arg1 = appId;
            mHandler.sendMessage(msg);
        } else {
            LogUtils.e(TAG, "onChannelDisConnect mHandler==null ");
        }
    }

    /**
     * Handles data a client sent to this server: types up to 1000 are local control messages
     * mapped to specific handler messages, and anything above 1000 goes to the cloud as business
     * (28) under the sender's app ID.
     */
    @Override
    public void onMessageResponseServer(Channel channel, AppSocketProto.AppSocket appSocket) {
        LogUtils.d(TAG, "onMessageResponseServer: " + appSocket);
        if (appSocket != null) {
            ByteString byteString = appSocket.getData();
            if (byteString != null) {
                byte[] bytes = byteString.toByteArray();
                LogUtils.d(TAG, "onMessageResponseServer...byteString.toByteArray byte length=" + bytes.length);
            }
        }
        if (mHandler == null) {
            LogUtils.e(TAG, "onMessageResponseServer mHandler == null");
            return;
        }
        int type = appSocket.getMessageType();
        // Mapping: 1 (auth) to 20, 2 to 22 (only logged), 3 (online) to 24, 5 (heartbeat) to 26;
        // other types up to 1000 are dropped. Example: type 1500 becomes message 28.
        if (type <= 1000) {
            if (type == 2) {
                Message msg = mHandler.obtainMessage(22);
                msg.arg1 = appSocket.getAppId();
                msg.obj = appSocket;
                mHandler.sendMessage(msg);
            } else if (type == 5) {
                Message msg = mHandler.obtainMessage(26);
                msg.arg1 = appSocket.getAppId();
                msg.obj = appSocket;
                mHandler.sendMessage(msg);
            } else if (type == 1) {
                LogUtils.e(TAG, "server APP_LOCAL_TYPE_AUTH");
                Message msg = mHandler.obtainMessage(20);
                msg.arg1 = appSocket.getAppId();
                msg.obj = appSocket;
                mHandler.sendMessage(msg);
            } else if (type == 3) {
                Message msg = mHandler.obtainMessage(24);
                msg.arg1 = appSocket.getAppId();
                msg.obj = appSocket;
                mHandler.sendMessage(msg);
            }
        } else {
            Message msg = mHandler.obtainMessage(28);
            msg.arg1 = appSocket.getAppId();
            msg.obj = appSocket;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Handles data the commander sent to this client: type 1 is the auth reply, checked on the
     * handler thread as message 21, and every other type goes straight to the listener on the
     * calling thread.
     */
    @Override
    public void onMessageResponseClient(AppSocketProto.AppSocket appSocket) {
        LogUtils.d(TAG, "onMessageResponseClient: " + appSocket);
        if (appSocket.getMessageType() == 1) {
            if (mHandler == null) {
                LogUtils.e(TAG, "onMessageResponseClient mHandler == null");
                return;
            }
            Message msg = mHandler.obtainMessage(21);
            msg.arg1 = appSocket.getAppId();
            msg.obj = appSocket;
            mHandler.sendMessage(msg);
        } else {
            mAppListener.onReceive(appSocket);
        }
    }

    /**
     * Message 3 sets state 2 and announces the port, and the cloud link is opened with this app's
     * ID.
     */
    @Override
    public void onStartServer() {
        LogUtils.d(TAG,"onStartServer, port=" + mPort);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(3);
        } else {
            LogUtils.e(TAG, "onStartServer mHandler == null");
        }
        CloudManager.getInstance(mContext).init(isReleaseVersion, mAppData.getAppId(), mCloudListener);
    }

    /**
     * Message 4 decides whether to become a client or restart the server; the cloud link is closed
     * and the listener told of the disconnect.
     */
    @Override
    public void onStopServer() {
        LogUtils.e(TAG, "onStopServer");
        if (mHandler != null) {
            mHandler.sendEmptyMessage(4);
        } else {
            LogUtils.e(TAG, "onStopServer mHandler == null");
        }
        CloudManager.getInstance(mContext).release();
        mAppListener.onDisConnect();
    }

    /**
     * Code 1 starts the handshake by sending "123456" as type 1, which the server answers with
     * "214365" in message 20 and the client checks in message 21; codes 2 and 4 post messages 6
     * and 7, and other codes are ignored.
     */
    @Override
    public void onClientConnectChanged(int connectCode, int appId, Channel channel) {
        LogUtils.d(TAG, "onClientConnectChanged statusCode=" + connectCode);
        if (connectCode == 1) {
            LogUtils.d(TAG, "STATUS_CONNECT_SUCCESS");
            ByteString data = ByteString.copyFromUtf8("123456");
            AppSocketProto.AppSocket appSocket = MsgProcessForClient.packForInner(1,
                    DeviceDataManager.getInstance().getDeviceId(),
                    DeviceDataManager.getInstance().isDeviceIdValid(),
                    mAppData.getAppId(), data);
            send2commander(appSocket);

            //鉴权超时处理
            if (mHandler != null) {
                // If message 21 does not see a valid reply within 2,000 ms, message 32 gives up on
                // this commander, moves to the next port and starts its own server.
                mHandler.sendEmptyMessageDelayed(32, 2 * 1000);
            }
        } else if (connectCode == 2) {
            LogUtils.e(TAG, "STATUS_CONNECT_CLOSED");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(6);
            } else {
                LogUtils.e(TAG, "onClientConnectChanged mHandler==null");
            }
            mAppListener.onDisConnect();
        } else if (connectCode == 4) {
            LogUtils.e(TAG, "STATUS_CONNECT_END");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(7);
            } else {
                LogUtils.e(TAG, "onClientConnectChanged mHandler==null");
            }
            mAppListener.onDisConnect();
        }
    }

    /**
     * Called from CheckIdTask's background thread after every check; sends the current device ID
     * state as type 1 on the shared action.
     */
    public void sendInitDeviceIdBroadcast(Context context, int appId, long id, long time, boolean valid) {
        Intent intent = new Intent();
        intent.setAction("com.ralrebex.localserver");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach apps that are in the stopped
        // state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(0x01000000);  //FLAG_RECEIVER_INCLUDE_BACKGROUND (hidden API)
        intent.putExtra("type", 1);
        intent.putExtra("appid", appId);
        intent.putExtra("id", id);
        intent.putExtra("time", time);
        intent.putExtra("valid", valid);
        context.sendBroadcast(intent);
        // sendStickyBroadcast needs the BROADCAST_STICKY permission and throws SecurityException
        // without it; the exception is ignored, and the normal broadcast has already gone out.
        try {
            context.sendStickyBroadcast(intent);
        } catch (Exception e) {
        }
    }


    /**
     * The application context is stored so this process-wide singleton does not keep an Activity
     * alive; this must run before init.
     */
    public void setContext(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * Runs on the shared handler thread and acts only on message 2, the scheduled ID check.
     */
    public class InitHandler extends Handler {

        public InitHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.e(TAG, "InitHandler handleMessage");
            if (msg.what == 2) {
                // The exponent goes 0→1→2→4→8 and then stays at 8, so with 2^mDelayTime in
                // onPostExecute the retries wait 2, 4, 16 and then 256 minutes each.
                if (mDelayTime < 8) {
                    mDelayTime = (mDelayTime == 0) ? 1 : mDelayTime * 2;
                }
                mAsyncTask = new CheckIdTask();
                // doInBackground runs on a worker thread and onPostExecute on the main thread.
                mAsyncTask.execute();
            }
        }
    }

    /**
     * Checks the device ID off the handler thread and broadcasts the result, then on the main
     * thread either schedules a retry or finishes initialization.
     */
    public class CheckIdTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... params) {
            DeviceDataManager ddm = DeviceDataManager.getInstance();
            boolean fromOutside = ddm.checkDeviceId();
            if (fromOutside) {
                LogChecker.instance().push(2, "");
            } else {
                LogChecker.instance().push(3, "");
            }
            // The broadcast goes out whether or not the check succeeded, carrying the current
            // valid flag.
            sendInitDeviceIdBroadcast(mContext, mAppData.getAppId(), ddm.getDeviceId(), ddm.getDeviceIdTime(), ddm.isDeviceIdValid());
            return fromOutside;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // If release ran while the task was working, it returns without creating the handler.
            if (mInitState == STATE_INIT_FAILED) {
                LogUtils.e(TAG, "Check id onPostExecute mInitState == STATE_INIT_FAILED");
                LogChecker.instance().push(4, "");
                return;
            }
            DeviceDataManager ddm = DeviceDataManager.getInstance();
            // Goes on when the ID is valid or the check returned true, and otherwise schedules
            // message 2 again. Example: after the first check mDelayTime is 1, so the retry waits
            // 2^1 = 2 minutes (120,000 ms).
            if (!ddm.isDeviceIdValid() && !success) {
                LogUtils.e(TAG, "Check id failed! mInitHandler = " + mInitHandler);
                if (mInitHandler != null) {
                    long interval = (long) Math.pow(2, mDelayTime);
                    LogUtils.e(TAG, "Plan to check id after " + interval + " minute.");
                    mInitHandler.sendEmptyMessageDelayed(2, interval * 60 * 1000);
                    LogChecker.instance().push(5, "" + interval);
                }
                return;
            }
            // A null thread means release has already run.
            if (mHandlerThread == null) {
                LogUtils.e(TAG, "onPostExecute mHandlerThread == null");
                LogChecker.instance().push(6, "");
                return;
            }

            LogChecker.instance().setUUID(ddm.getDeviceId());

            // Handles every numbered message on the handler thread; dispatchMessage holds
            // mAppDataMap's lock for each message, so release's clearing and message handling
            // never interleave.
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    synchronized (mAppDataMap) {
                        super.dispatchMessage(msg);
                    }
                }

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Messages still delivered after release are dropped here.
                    if (mInitState == STATE_INIT_FAILED) {
                        LogUtils.e(TAG, "mHandler handleMessage " + msg.what + ", but mInitState == STATE_INIT_FAILED");
                        LogChecker.instance().push(7, "");
                        return;
                    }
                    Intent mIntent = new Intent();
                    switch (msg.what) {
                        case 13: {
                            LogUtils.d(TAG, "Not use MSG_HANDLE_DEVICE_ID");
                            break;
                        }
                        case 32: {
                            // Auth timeout: next port with wraparound, so 16800 becomes 16801 and
                            // 26800 becomes 16800. It only acts in state 3, and message 21 removes
                            // it from the queue when auth passes.
                            mPort = mPort == 26800 ? 16800 : mPort + 1;
                            if (MasterState.getInstance().state == 3) {
                                disconnect();
                                MasterState.getInstance().state = 1;
                                startServer(mPort);
                            } else {
                                LogUtils.e(TAG, "Oops!");
                            }
                            break;
                        }
                        // Server started: state 2, then a port broadcast (type 11) that other
                        // instances compare in checkState, then the device ID (type 13).
                        case 3: {
                            MasterState.getInstance().state = 2;
                            mIntent.setAction("com.ralrebex.localserver");
                            mIntent.putExtra("type", 11);
                            mIntent.putExtra("appid", mAppData.getAppId());
                            mIntent.putExtra("port", mPort);
                            mContext.sendBroadcast(mIntent);
                            //广播设备ID信息
                            mIntent.setAction("com.ralrebex.localserver");
                            // The same Intent is reused, so type and appid are overwritten while
                            // the "port" extra from the first broadcast stays on this one too.
                            mIntent.putExtra("type", 13);
                            mIntent.putExtra("appid", mAppData.getAppId());
                            mIntent.putExtra("id", DeviceDataManager.getInstance().getDeviceId());
                            mIntent.putExtra("valid", DeviceDataManager.getInstance().isDeviceIdValid());
                            mContext.sendBroadcast(mIntent);
                            break;
                        }
                        // Server stopped: each child's data is cleared while the entries stay in
                        // the map. If the server was only starting (state 1) this instance becomes
                        // a client at mPort, and if it was running (state 2) it restarts on the
                        // same port; state 3, set by checkState before it stops the server, only
                        // logs because connectCommander already ran there.
                        case 4: {
                            LogUtils.e(TAG, "MSG_ON_STOP_SERVER mMasterState=" + MasterState.getInstance().state);
                            if (!mAppDataMap.isEmpty()) {
                                for (AppData appData : mAppDataMap.values()) {
                                    appData.clear();
                                }
                            }
                            if (MasterState.getInstance().state == 1) {
                                MasterState.getInstance().state = 3;
                                connectCommander();
                            } else if (MasterState.getInstance().state == 2) {
                                MasterState.getInstance().state = 1;
                                startServer(mPort);
                            } else {
                                LogUtils.e(TAG, "Oops!");
                            }
                            break;
                        }
                        // Client connection closed: this instance takes over by starting a server
                        // on the same port.
                        case 6: {
                            LogUtils.e(TAG, "MSG_ON_CONNECT_CLOSED mMasterState=" + MasterState.getInstance().state);
                            if (MasterState.getInstance().state == 3) {
                                MasterState.getInstance().state = 1;
                                startServer(mPort);
                            } else {
                                LogUtils.e(TAG, "Do nothing!");
                            }
                            break;
                        }
                        // Client connection ended: unlike message 6, the port first moves on with
                        // the same wraparound, then the own server starts.
                        case 7: {
                            LogUtils.e(TAG, "MSG_ON_CONNECT_END mMasterState=" + MasterState.getInstance().state);
                            mPort = mPort == 26800 ? 16800 : mPort + 1;
                            if (MasterState.getInstance().state == 3) {
                                MasterState.getInstance().state = 1;
                                startServer(mPort);
                            } else {
                                LogUtils.e(TAG, "Oops!");
                            }
                            break;
                        }
                        case 11: {
                            checkState(msg.getData());
                            break;
                        }
                        // Device ID broadcast, posted by message 21 after auth passes.
                        case 12: {
                            mIntent.setAction("com.ralrebex.localserver");
                            mIntent.putExtra("type", 13);
                            mIntent.putExtra("appid", mAppData.getAppId());
                            mIntent.putExtra("id", DeviceDataManager.getInstance().getDeviceId());
                            mIntent.putExtra("valid", DeviceDataManager.getInstance().isDeviceIdValid());
                            mContext.sendBroadcast(mIntent);
                            break;
                        }
                        // Sync upstream, posted first after the cloud connects.
                        case 23: {
                            RalrebexSocketProto.Upstream upstream = MsgProcessForServer.packSyncToCloud(DeviceDataManager.getInstance().getDeviceId(), mAppData.getAppId(), mContext);
                            CloudManager.getInstance(mContext).send(upstream);
                            LogChecker.instance().push(8, "");
                            break;
                        }
                        // The delete upstream is sent even when no entry existed for that app ID.
                        case 25: {
                            mAppDataMap.remove(msg.arg1);
                            RalrebexSocketProto.Upstream upstream = MsgProcessForServer.packDeleteToCloud(DeviceDataManager.getInstance().getDeviceId(), mAppData.getAppId(), msg.arg1);
                            CloudManager.getInstance(mContext).send(upstream);
                            LogChecker.instance().push(10, "");
                            break;
                        }
                        // The online socket is stored for this app when arg1 matches its ID and
                        // otherwise for that child; for an unknown child it is logged and dropped.
                        case 24: {
                            if (msg.arg1 == mAppData.getAppId()) {
                                mAppData.setSecondarySocket((AppSocketProto.AppSocket) msg.obj);
                            } else {
                                AppData appData = mAppDataMap.get(msg.arg1);
                                if (appData != null) {
                                    appData.setSecondarySocket((AppSocketProto.AppSocket) msg.obj);
                                } else {
                                    LogUtils.e(TAG, "SOCKET_ONLINE: Can't find AppData for id=" + msg.arg1);
                                }
                            }
                            // When the cloud is connected, every pending online socket, own and
                            // children, is collected with takeSecondarySocket into one add
                            // upstream; otherwise they stay stored until a later message 24, such
                            // as the one onConnectSuccess posts.
                            if (CloudManager.getInstance(mContext).isClientConnected()) {
                                List<AppSocketProto.AppSocket> appSockets = new ArrayList<>();
                                if (mAppData.getSecondarySocket() != null) {
                                    appSockets.add(mAppData.takeSecondarySocket());
                                }
                                for (AppData appData : mAppDataMap.values()) {
                                    if (appData.getSecondarySocket() != null) {
                                        appSockets.add(appData.takeSecondarySocket());
                                    }
                                }
                                RalrebexSocketProto.Upstream upstream = MsgProcessForServer.packAddToCloud(DeviceDataManager.getInstance().getDeviceId(), mAppData.getAppId(), appSockets);
                                CloudManager.getInstance(mContext).send(upstream);
                                LogChecker.instance().push(9, "");
                            }
                            break;
                        }
                        case 30: {
                            NettyServer.getInstance().send((AppSocketProto.AppSocket) msg.obj);
                            break;
                        }
                        case 29: {
                            if (mNettyClient != null) {
                                mNettyClient.send((AppSocketProto.AppSocket) msg.obj);
                            } else {
                                LogUtils.e(TAG, "To send data to commander but mNettyClient is null");
                            }
                            break;
                        }
                        // The cloud heartbeat carries this app's listener heartbeat plus each
                        // child's latest primary socket, stored by message 26; the list may be
                        // empty.
                        case 27: {
                            List<AppSocketProto.AppSocket> appSockets = new ArrayList<>();
                            AppSocketProto.AppSocket mData = mAppListener.getHeartbeatData();
                            if (mData != null) {
                                appSockets.add(mData);
                            }
                            for (AppData appData : mAppDataMap.values()) {
                                AppSocketProto.AppSocket appSocket = appData.getPrimarySocket();
                                if (appSocket != null) {
                                    appSockets.add(appSocket);
                                }
                            }
                            RalrebexSocketProto.Upstream upstream = MsgProcessForServer.packHeartbeatToCloud(DeviceDataManager.getInstance().getDeviceId(), mAppData.getAppId(), appSockets);
                            CloudManager.getInstance(mContext).send(upstream);
                            LogChecker.instance().push(12, "");
                            break;
                        }
                        case 22: {
                            LogUtils.d(TAG, "Not use SOCKET_DEVICE_ID");
                            break;
                        }
                        // A new AppData for the requesting app ID is registered, replacing any
                        // previous entry, before the payload is checked; the "214365" reply goes
                        // to the clients only when the payload is "123456".
                        case 20: {
                            mAppDataMap.put(msg.arg1, new AppData(msg.arg1));
                            AppSocketProto.AppSocket appSocket = (AppSocketProto.AppSocket) msg.obj;
                            ByteString data = appSocket.getData();
                            if (data != null && data.toStringUtf8().equals("123456")) {
                                LogUtils.e(TAG, "收到鉴权请求");
                                ByteString data2 = ByteString.copyFromUtf8("214365");
                                AppSocketProto.AppSocket appSocket2 = MsgProcessForClient.packForInner(1,
                                        DeviceDataManager.getInstance().getDeviceId(),
                                        DeviceDataManager.getInstance().isDeviceIdValid(),
                                        appSocket.getAppId(), data2);
                                send2soldier(appSocket2);
                            }
                            break;
                        }
                        // When the payload is "214365", this cancels the timeout (32), broadcasts
                        // the device ID (12), sends a type 2 packet and the online data to the
                        // commander and reports the connection with false. Any other payload
                        // leaves the timeout to fire.
                        case 21: {
                            ByteString data = ((AppSocketProto.AppSocket) msg.obj).getData();
                            if (data != null && data.toStringUtf8().equals("214365")) {
                                LogUtils.e(TAG, "鉴权通过");
                                mHandler.removeMessages(32);
                                mHandler.sendEmptyMessage(12);

                                AppSocketProto.AppSocket appSocket = MsgProcessForClient.packForInner(2,
                                        DeviceDataManager.getInstance().getDeviceId(),
                                        DeviceDataManager.getInstance().isDeviceIdValid(),
                                        mAppData.getAppId(), null);
                                send2commander(appSocket);
                                send2commander(mAppListener.getOnlineData());
                                mAppListener.onConnect(false);
                            }
                            break;
                        }
                        // A client's local heartbeat is stored as its primary socket and later
                        // read by message 27.
                        case 26: {
                            AppData appData = mAppDataMap.get(msg.arg1);
                            if (appData != null) {
                                appData.setPrimarySocket((AppSocketProto.AppSocket) msg.obj);
                            } else {
                                LogUtils.e(TAG, "SOCKET_LOCAL_HEARTBEAT: Can't find AppData for id=" + msg.arg1);
                            }
                            LogChecker.instance().push(11, "");
                            break;
                        }
                        // Business data is sent at once when the cloud is connected; otherwise it
                        // is cached under the sender's AppData, own or child, and message 31
                        // flushes it after the next cloud connect. For an unknown child it is
                        // dropped.
                        case 28: {
                            if (CloudManager.getInstance(mContext).isClientConnected()) {
                                RalrebexSocketProto.Upstream upstream = MsgProcessForServer.packBusinessToCloud(DeviceDataManager.getInstance().getDeviceId(), mAppData.getAppId(), (AppSocketProto.AppSocket) msg.obj);
                                CloudManager.getInstance(mContext).send(upstream);
                                LogChecker.instance().push(13, "");
                            } else {
                                LogUtils.e(TAG, "To send SOCKET_BUSINESS but cloud is not active, so cache!");
                                if (msg.arg1 == mAppData.getAppId()) {
                                    mAppData.putSocket((AppSocketProto.AppSocket) msg.obj);
                                } else {
                                    AppData appData = mAppDataMap.get(msg.arg1);
                                    if (appData != null) {
                                        appData.putSocket((AppSocketProto.AppSocket) msg.obj);
                                    } else {
                                        LogUtils.e(TAG, "SOCKET_BUSINESS: Can't find AppData for id=" + msg.arg1);
                                    }
                                }
                            }
                            break;
                        }

                        // This app's cached business goes first, then each child's, with one
                        // upstream per socket.
                        case 31: {
                            if (!mAppData.isSocketMapEmpty()) {
                                sendCachedBusiness2Cloud(mAppData.drainSockets());
                            }
                            for (AppData appData : mAppDataMap.values()) {
                                if (!appData.isSocketMapEmpty()) {
                                    sendCachedBusiness2Cloud(appData.drainSockets());
                                }
                            }
                            LogChecker.instance().push(14, "");
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
            // State 1 is set before the start, so a failed start (message 4) switches to the
            // client role and a successful one (message 3) sets state 2.
            MasterState.getInstance().state = 1;
            startServer(mPort);
            // AppReceiver is registered only at this point, and release unregisters it.
            mReceiver = new AppReceiver(mAppData);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ralrebex.localserver");
            mContext.registerReceiver(mReceiver, filter);

            // Success is marked only after the handler exists and the server start was requested,
            // and the listener is told on the main thread.
            mInitState = STATE_INIT_SUCCESSFUL;
            mAppListener.onInitResult(true);
        }
    }

    /**
     * Each cached socket gets its own business upstream, tagged with this app's ID.
     */
    private void sendCachedBusiness2Cloud(List<AppSocketProto.AppSocket> appSockets) {
        for (AppSocketProto.AppSocket appSocket : appSockets) {
            RalrebexSocketProto.Upstream upstream = MsgProcessForServer.packBusinessToCloud(DeviceDataManager.getInstance().getDeviceId(), mAppData.getAppId(), appSocket);
            LogUtils.d(TAG, "sendCachedBusiness2Cloud data: " + upstream);
            CloudManager.getInstance(mContext).send(upstream);
        }
    }

    /**
     * Forwards broadcast bundles to the handler: type 11, a port announcement, reaches checkState
     * through message 11, and type 13 is only logged. Other types, and anything that arrives
     * before mHandler exists, are dropped.
     */
    public void pass(Bundle bundle) {
        int type = bundle.getInt("type");
        if (type == 11) {
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = 11;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        } else if (type == 13) {
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = 13;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }
    }
}
