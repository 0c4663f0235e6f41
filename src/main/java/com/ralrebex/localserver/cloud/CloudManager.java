/*
 * Keeps one socket connection to a cloud server. init loads a CloudConfig asynchronously and, once
 * it holds at least one server, starts a dedicated HandlerThread whose handler runs connect,
 * disconnect, send and heartbeat work one message at a time. Client callbacks arrive through
 * internalListener, which updates the connected flag, starts or cancels heartbeats and reconnects,
 * and forwards each event to the caller's listener. ReconnectHandler posts delayed retries on the
 * same work handler, with delays from DefaultReconnectDelay, and the delay resets on success. send
 * and connect are refused until the config has loaded, and release stops the thread and drops the
 * client.
 */
package com.ralrebex.localserver.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.cloud.client.CloudClient;
import com.ralrebex.localserver.cloud.config.CloudConfig;
import com.ralrebex.localserver.cloud.listener.CloudListener;
import com.ralrebex.localserver.logchecker.LogChecker;
import com.ralrebex.localserver.msg.config.ConfigHelper;
import com.ralrebex.localserver.msg.protobuf.RalrebexSocketProto;
import com.ralrebex.protobuf.ByteString;

import java.util.List;
import java.util.Random;

/**
 * Socket 云连接管理
 */
public class CloudManager {

    public static final String SOCKET_TYPE = "socket";

    public static final String LOG_TAG = "CloudManager";

    public static final boolean DEBUG = false;

    public static final int MSG_CONNECT = 1;
    public static final int MSG_DISCONNECT = 2;
    public static final int MSG_SEND = 3;
    public static final int MSG_HEARTBEAT = 4;

    // 单位为秒
    public static final int DEFAULT_HEARTBEAT_INTERVAL = 20;
    /**
     * Lower bound in seconds for keepAliveInterval; smaller values from init or
     * setKeepAliveInterval are raised to 30.
     */
    public static final int MIN_KEEP_ALIVE_INTERVAL = 30;
    public static final int DEFAULT_KEEP_ALIVE_INTERVAL = 60;

    /**
     * Held by getInstance, so only the Context passed on the first call is kept.
     */
    public static CloudManager instance;
    public HandlerThread workThread;
    public Handler workHandler;

    public Context context;

    /**
     * Set only by the onConnectSuccess and onDisconnect callbacks; isClientConnected asks the
     * client instead.
     */
    public boolean connected = false;
    public int heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;

    public CloudClient client;
    public CloudConfigLoader configLoader;
    public CloudConfig cloudConfig;
    public CloudListener listener;

    public ReconnectHandler reconnectHandler;
    /**
     * isIniting blocks a second init while the config is loading; isInitialized gates send,
     * connect and startReconnect; isReconnecting blocks another scheduled retry until doConnect
     * clears it.
     */
    public boolean isInitialized, isIniting, isReconnecting;
    public int keepAliveInterval;

    /**
     * Passed to each CloudClient as its callback; it reacts to connection state first and then
     * forwards every event to the caller's listener.
     */
    public CloudListener internalListener = new CloudListener() {
        @Override
        public void onConnectFailed() {
            LogChecker.instance().push(26, "");

            if (reconnectHandler != null) {
                // Schedules a delayed retry; startReconnect ignores the call if a retry is already
                // pending or in progress.
                reconnectHandler.startReconnect();
            } else {
                LogUtils.e(LOG_TAG, "onConnectFailed mReconnectHandler == null");
            }

            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onConnectSuccess() {
            // Stopping the reconnect also resets the delay strategy, so a later failure starts
            // again from the shortest delay.
            connected = true;
            if (reconnectHandler != null) {
                reconnectHandler.stopReconnect();
            }

            if (listener != null) {
                listener.onConnectSuccess();
            }
            // Heartbeats start only after a successful connect and are cancelled on disconnect.
            scheduleHeartbeat();
        }

        @Override
        public void onDisconnect() {
            LogChecker.instance().push(27, "");
            connected = false;
            cancelHeartbeat();

            if (reconnectHandler != null) {
                reconnectHandler.startReconnect();
            } else {
                LogUtils.e(LOG_TAG, "onDisconnect mReconnectHandler == null");

            }

            if (listener != null) {
                listener.onDisconnect();
            }
        }

        @Override
        public void onGetServerFailed() {
            if (listener != null) {
                listener.onGetServerFailed();
            }
        }

        @Override
        public void onReceive(RalrebexSocketProto.Downstream data) {
            if (listener != null) {
                listener.onReceive(data);
            }
        }

        @Override
        public void sendHeartBeat2Cloud() {
            if (listener != null) {
                listener.sendHeartBeat2Cloud();
            }
        }
    };

    public CloudManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CloudManager getInstance(Context context) {
        if (instance == null) {
            instance = new CloudManager(context);
        }
        return instance;
    }

    public boolean isClientConnected() {
        return client != null ? client.isConnected() : false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * A repeated call while loading or after success is logged and ignored; release clears both
     * flags so init can run again.
     */
    public void init(boolean useCache, final int configType, final CloudListener listener) {
        if (isIniting || isInitialized) {
            LogUtils.e(LOG_TAG, "init...isIniting=" + isIniting + ",isInitialized=" + isInitialized);
            return;
        }
        isIniting = true;

        if (listener == null) {
            throw new NullPointerException("CloudListener is null");
        }
        try {
            // Reads the stored keep-alive value, 60 if none is stored. If parsing fails, the field
            // keeps its previous value (0 on a fresh instance) and the clamp below raises it; for
            // example "abc" gives 0 and then 30, and "10" gives 30.
            keepAliveInterval = Integer.parseInt(ConfigHelper.getInstance(context).get(
                    "ka_intvl", String.valueOf(DEFAULT_KEEP_ALIVE_INTERVAL)));
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "mKeepAliveInterval error");
        }
        if (keepAliveInterval < MIN_KEEP_ALIVE_INTERVAL) {
            keepAliveInterval = MIN_KEEP_ALIVE_INTERVAL;
        }

        // Stored before loading so that onGetServerFailed, fired from the load result, reaches the
        // caller.
        this.listener = listener;

        configLoader = new CloudConfigLoader(context, configType, useCache);
        configLoader.load(new CloudConfigLoader.LoadConfigListener() {
            @Override
            public void onResult(CloudConfig config) {
                LogUtils.d(LOG_TAG, "CloudConfig:" + config);
                // A missing or empty server list counts as failure; both flags are cleared so init
                // may be retried.
                if (config == null || config.getServerList() == null || config.getServerList().size() == 0) {
                    LogUtils.e(LOG_TAG, "get CloudConfig failed!!!");
                    isIniting = false;
                    isInitialized = false;
                    internalListener.onGetServerFailed();
                    return;
                }

                cloudConfig = config;

                // The work thread and reconnect handler exist only after a valid config, so
                // workHandler stays null until then.
                initWorkThread();

                reconnectHandler = new ReconnectHandler(new DefaultReconnectDelay(), workHandler);

                isIniting = false;
                isInitialized = true;

                // Queues MSG_CONNECT, which is allowed now that isInitialized is true.
                connect();
            }
        });
        LogChecker.instance().push(15, "");
    }
    
    /**
     * Stores the clamped value for the next init and applies it to the current client, which
     * exists only once doConnect has run.
     */
    public void setKeepAliveInterval(int value){
		if (value < MIN_KEEP_ALIVE_INTERVAL) {
			value = MIN_KEEP_ALIVE_INTERVAL;
		}
		ConfigHelper.getInstance(context).put("ka_intvl", value + "");
		client.setKeepAliveInterval(value);
	}

    public void send(RalrebexSocketProto.Upstream upstream) {
        if (!isInitialized) {
            LogUtils.e(LOG_TAG, "To send but not initialized");
            return;
        }

        LogUtils.d(LOG_TAG, "To send: " + upstream);
        // Only logs the byte length of each app's data; the upstream object is sent unchanged.
        if (upstream != null) {
            // 将KuyunSocketProto.Upstream对象中的每个app的data转换为byte [], 检验信息是否被正确填入
            List<RalrebexSocketProto.AppData> appDatas = upstream.getAppDataList();
            if (appDatas != null) {
                final int size = appDatas.size();
                for (int index = 0; index < size; index ++) {
                    RalrebexSocketProto.AppData appData = appDatas.get(index);
                    if (appData == null) {
                        continue;
                    }
                    ByteString byteString = appData.getData();
                    if (byteString == null) {
                        continue;
                    }
                    byte[] data = byteString.toByteArray();
                    LogUtils.d(LOG_TAG, "To send: index " + index + " byteString.toByteArray byte length=" + data.length);
                }
            }
        }

        // Hands the upstream to the work thread, where doSend runs after any connect already
        // queued.
        final Message message = workHandler.obtainMessage(MSG_SEND, upstream);
        workHandler.sendMessage(message);
    }

    /**
     * Removing pending heartbeats first keeps at most one queued; with heartbeatInterval 20 the
     * next tick fires after 20000 ms.
     */
    private void scheduleHeartbeat() {
        if (workHandler != null) {
            workHandler.removeMessages(MSG_HEARTBEAT);
            workHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, heartbeatInterval * 1000);
        }
    }

    private void cancelHeartbeat() {
        if (workHandler != null) {
            workHandler.removeMessages(MSG_HEARTBEAT);
        }
    }

    private void initWorkThread() {
        workThread = new HandlerThread("socket-thread");
        workThread.start();

        // All socket work runs on this looper, so connect, send and disconnect never overlap.
        workHandler = new Handler(workThread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_CONNECT:
                        // Closing the old client first means a reconnect replaces it rather than
                        // leaving it open.
                        doDisconnect();
                        doConnect();
                        break;
                    case MSG_DISCONNECT:
                        doDisconnect();
                        break;
                    case MSG_SEND:
                        RalrebexSocketProto.Upstream upstream = (RalrebexSocketProto.Upstream) msg.obj;
                        doSend(upstream);
                        break;
                    case MSG_HEARTBEAT:
                        LogUtils.d(LOG_TAG, "mWorkHandler handleMessage: HANDLE_HEARTBEAT");
                        // Rescheduling before the callback makes heartbeats repeat every
                        // heartbeatInterval seconds; the caller's listener builds and sends the
                        // actual heartbeat.
                        scheduleHeartbeat();
                        internalListener.sendHeartBeat2Cloud();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private boolean isWorkThreadAlive() {
        // True only if the thread exists, has started and has a looper.
        boolean isAlive = workThread != null && workThread.isAlive() && workThread.getLooper() != null;
        if (!isAlive) {
            LogUtils.e(LOG_TAG, "work thread is not alive");
        }
        return isAlive;
    }

    /**
     * Called from init's load result and from ReconnectHandler.run; it only queues the work.
     */
    private void connect() {
        if (!isInitialized) {
            LogUtils.e(LOG_TAG, "To connect but not initialized");
            return;
        }

        workHandler.sendEmptyMessage(MSG_CONNECT);
        LogChecker.instance().push(22, "connect");
    }

    private void requestDisconnect() {
        if (workHandler != null) {
            workHandler.sendEmptyMessage(MSG_DISCONNECT);
        }

    }

    private void doConnect() {
        if (cloudConfig == null) {
            LogUtils.e(LOG_TAG, "mCloudConfig == null");
            return;
        }

        // Only the first server is used; init has already ensured the list is not empty.
        final CloudConfig.ServerInfo2 serverInfo = cloudConfig.getServerList().get(0);
        int port = serverInfo.port;
        String ip = serverInfo.ip;
        // The server's heartbeat time is raised to at least 20 seconds; for example 10 becomes 20
        // and 45 stays 45.
        heartbeatInterval = serverInfo.heartTime;
        if (heartbeatInterval < DEFAULT_HEARTBEAT_INTERVAL) {
            heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        }

        // Each attempt gets a new client; clearing isReconnecting lets a later failure schedule
        // another retry.
        client = new CloudClient();
        isReconnecting = false;

        try {
            client.connect(port, ip, internalListener, keepAliveInterval);
        } catch (Exception e) {
            e.printStackTrace();

            LogChecker.instance().push(16, "doConnect Exception");

            // A synchronous exception is handled like onConnectFailed, but directly, so
            // internalListener and the connected flag are not involved.
            if (reconnectHandler != null) {
                reconnectHandler.startReconnect();
            } else {
                LogUtils.e(LOG_TAG, "mClient.connect catch exception mReconnectHandler == null");
            }

            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        LogChecker.instance().push(17, "");
    }

    private void doDisconnect() {
        LogUtils.e(LOG_TAG, "doDisConnect mClient=" + client);
        // The client reference is kept after disconnecting; any exception from disconnect is
        // printed and swallowed.
        if (client != null) {
            try {
                client.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogChecker.instance().push(18, "");
    }

    private void doSend(RalrebexSocketProto.Upstream upstream) {

        // With no client yet, the upstream is dropped and only an error is logged.
        if (client != null) {
            LogChecker.instance().push(29, "" + client.hashCode());
            client.send(upstream);
        } else {
            LogUtils.e(LOG_TAG, "doSend mClient==null");
        }

        LogChecker.instance().push(19, "");
    }

    // 释放
    public void release() {

        LogUtils.e(LOG_TAG, "release...");
        LogChecker.instance().push(28, "");

        // Clearing the flags first makes startReconnect, send and connect refuse further work
        // during and after teardown.
        isInitialized = false;
        isIniting = false;

        // Later client callbacks are no longer forwarded.
        listener = null;

        if (configLoader != null) {
            configLoader.cancel();
            configLoader = null;
        }

        cancelHeartbeat();

        // Without a work thread (the config never loaded), the client is disconnected here on the
        // caller's thread.
        if (workHandler == null) {
            doDisconnect(); //在这里释放
            client = null;
        }

        if (reconnectHandler != null) {
            reconnectHandler.stopReconnect();
            reconnectHandler = null;
        }

        if (workHandler != null && workThread != null) {
            // Drops pending connect, send, heartbeat and reconnect work before queuing the final
            // disconnect.
            workHandler.removeCallbacksAndMessages(null);
            // The disconnect runs on the work thread, after any message being handled there. A
            // second release finds the thread gone and leaves this disconnect queued.
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    doDisconnect(); //在这里释放
                    client = null;
                }
            });
        }

        if (workThread != null) {
            try {
                // quitSafely still runs messages already due, including the disconnect just
                // posted, and then stops the looper.
                workThread.quitSafely();
            } catch (Exception e) {
                e.printStackTrace();
            }
            workThread = null;
        }

        LogChecker.instance().push(20, "release success");
    }

    // 重连处理器
    public class ReconnectHandler implements Runnable {

        public final static String LOG_TAG = "ReconnectHandler";

        /**
         * Supplies each retry delay; reset on a successful connect.
         */
        public IReconnectDelay delayStrategy;

        public Handler handler;
        /**
         * True from scheduling until the retry runs or is stopped.
         */
        public boolean isRunning;

        public ReconnectHandler(IReconnectDelay delayStrategy, Handler handler) {
            this.delayStrategy = delayStrategy;

            this.handler = handler;
        }

        /**
         * 开始重连
         */
        public synchronized void startReconnect() {
            LogUtils.d(LOG_TAG, "startReconnect isInitialized=" + isInitialized + ",isRunning=" + isRunning);
            // No retry is scheduled before init finishes, after release, or while another retry is
            // pending.
            if (!isInitialized || isRunning) {
                return;
            }

            // 云没在重连才重连
            if (isReconnecting) {
                return;
            }

            LogChecker.instance().push(21, "startReconnect");

            // isReconnecting stays true until doConnect runs, which covers the gap between run()
            // queuing MSG_CONNECT and the connect itself.
            isReconnecting = true;
            isRunning = true;

            // Removing first keeps at most one retry posted; each call also advances the delay
            // strategy's retry count.
            handler.removeCallbacks(this);
            handler.postDelayed(this, delayStrategy.getDelayMillisTime());
        }

        /**
         * 停止重连
         */
        public void stopReconnect() {
            // Cancels a pending retry and restarts the delay sequence from its first step.
            handler.removeCallbacks(this);
            delayStrategy.reset();

            isRunning = false;
        }

        @Override
        public void run() {
            // Runs on the work thread; connect only queues MSG_CONNECT, so isRunning is cleared
            // before the connect actually happens.
            connect();

            isRunning = false;
        }
    }

    /**
     * 连接重试
     */
    public interface IReconnectDelay {
        /**
         * @return 当前重试连接的延迟时间时间，单位为毫秒
         */
        long getDelayMillisTime();

        /**
         * 重置
         */
        void reset();
    }

    // 重连延迟：基础延迟加上随机延迟，单位为秒
    public class DefaultReconnectDelay implements IReconnectDelay {

        public final static String LOG_TAG = "DefaultReconnectDelay";

        /**
         * Both arrays are in seconds, have the same length and are indexed by the retry count,
         * capped at the last entry.
         */
        public int[] baseDelays = {30, 50, 90, 170, 330, 650};
        public int[] randomRanges = {150, 270, 500, 900, 1500, 2000};

        public int retryCount;

        @Override
        public long getDelayMillisTime() {

            // Example: retry 0 gives 30 s plus 0 to 149 s, that is 30000 to 179000 ms; retry 7 and
            // later use index 5, which gives 650 s plus 0 to 1999 s.
            int retryNumber = retryCount;
            if (retryNumber >= baseDelays.length) {
                retryNumber = baseDelays.length - 1;
            }

            long delay = baseDelayMillis(retryNumber) + randomDelayMillis(retryNumber);
            LogUtils.d(LOG_TAG, "retryNumber=" + retryCount + ", delay=" + delay);
            ++retryCount;

            return delay;
        }

        @Override
        public void reset() {
            retryCount = 0;
        }

        private long baseDelayMillis(int retryNumber) {
            // The product is computed as an int and then widened; the largest, 650 * 1000, fits
            // easily.
            return baseDelays[retryNumber] * 1000;
        }

        private long randomDelayMillis(int retryNumber) {
            // nextInt(n) returns 0 to n-1, so the random part is always a whole number of seconds.
            return new Random().nextInt(randomRanges[retryNumber]) * 1000;
        }
    }

}
