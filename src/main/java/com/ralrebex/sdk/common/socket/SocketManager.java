/*
 * Keeps one connection through Pirlo. init registers a TV id listener and starts Pirlo with
 * mAppListener, whose callbacks track the connected flag, start statistics and subscribe for the
 * current TV id. Every state packet (online, heartbeat, subscribe, unsubscribe) carries the same
 * fields: running state, ability value, TV id, vendor id and name, and config timestamp. Incoming
 * payloads are gunzipped when compressType is 1, then dispatched. Type 3003 is parsed as content
 * delivery, resolved through AdTemplateManager and passed to OnReceiveListeners. Type 1005
 * refreshes statistics config and stores "__ts" and "ability" through ConfigHelper.
 */
package com.ralrebex.sdk.common.socket;

import android.content.Context;
import android.text.TextUtils;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.api.TemplateMagicData;
import com.ralrebex.androidtv.lib.core.ad.api.TemplateResult;
import com.ralrebex.localserver.Pirlo;
import com.ralrebex.localserver.listener.AppListener;
import com.ralrebex.localserver.msg.MsgProcessForClient;
import com.ralrebex.localserver.msg.config.ConfigHelper;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;
import com.ralrebex.localserver.msg.protobuf.RalrebexSocketProto;
import com.ralrebex.protobuf.ByteString;
import com.ralrebex.protobuf.InvalidProtocolBufferException;
import com.ralrebex.sdk.common.AppPage;
import com.ralrebex.sdk.common.AppStatus;
import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.controller.utils.GzipHelper;
import com.ralrebex.sdk.common.listener.CommunicateListener;
import com.ralrebex.sdk.common.socket.protobuf.ContentDeliveryProto;
import com.ralrebex.sdk.common.tv.OnChangeTvIdListener;
import com.ralrebex.sdk.common.tv.TvManager;
import com.ralrebex.device.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : socket 管理类
 */
@SuppressWarnings("unchecked")
public class SocketManager {

    public static final String TAG = "SocketManager";
    public static final String KEY_TYPE = "type";
    public static final String KEY_MAS = "mas";
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String TYPE_CACHE_MAS = "cacheMas";
    /**
     * Default passed to getCurrentTvIdStr; subscribe treats this value, like an empty id, as
     * having no TV id.
     */
    public static final String INVALID_TV_ID = "0";
    public static final String VERSION_RELEASE = "release";
    /**
     * Only results whose content-delivery message type equals TYPE_AD reach the receive listeners;
     * any other type, TYPE_CARD included, ends after logging.
     */
    public static final int TYPE_AD = 1;
    public static final int TYPE_CARD = 2;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile SocketManager INSTANCE;
    public int mAppId;
    /**
     * Set in init and cleared only by onInitResult, so a second init while Pirlo is still starting
     * returns early.
     */
    public boolean mInitializing;
    /**
     * Set by onConnect and cleared by onDisConnect. subscribe, unsubscribe and sendStatisticsData
     * return early while it is false.
     */
    public boolean isConnected;
    /**
     * Receivers of resolved ad templates. add and remove ignore null; adding the same listener
     * twice makes it receive each result twice.
     */
    public List<OnReceiveListener> mOnReceiveListeners = new ArrayList<>();
    /**
     * Subscribes when the new TV id is valid per TvManager and unsubscribes otherwise; both are
     * skipped while disconnected.
     */
    public OnChangeTvIdListener mOnChangeTvIdListener = new OnChangeTvIdListener() {
        @Override
        public void onChange(int oldTvId, int newTvId) {
            boolean isValidTvId = TvManager.getInstance().isValidTvId(newTvId);

            LogUtils.d(TAG, "change tv id, is valid = " + isValidTvId);

            if (isValidTvId) {
                subscribe();
            } else {
                unsubscribe();
            }
        }
    };
    public AppListener mAppListener = new AppListener() {

        @Override
        public void onReceive(AppSocketProto.AppSocket appSocket) {
            if (appSocket == null) {
                LogUtils.d(TAG, "onReceive, app socket is null");
                return;
            }

            int messageType = appSocket.getMessageType();
            int compressType = appSocket.getCompressType();
            int encryptType = appSocket.getEncryptType();

            ByteString data = appSocket.getData();

            LogUtils.d(TAG, "onReceive, msg type = " + messageType +
                    ", compressType = " + compressType +
                    ", encryptType = " + encryptType +
                    ", data = " + data);

            byte[] dataTmp = data.toByteArray();

            // gzip压缩
            if (compressType == 1) {
                if (dataTmp != null && dataTmp.length > 0) {
                    try {
                        LogUtils.d(TAG, "uncompress gzip");
                        dataTmp = GzipHelper.uncompress(dataTmp, 0, dataTmp.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d(TAG, "uncompress gzip failed");
                        return;
                    }
                }
            }

            processReceivedMessage(messageType, dataTmp, appSocket);
        }

        @Override
        public void onConnect(boolean isLeader) {
            // Must be set before subscribe() below, which returns early unless connected.
            isConnected = true;
            LogUtils.d(TAG, "onConnect,isLeader = " + isLeader);

            if (mOnStatisticsListener != null) {
                LogUtils.d(TAG, "statistics init");
                mOnStatisticsListener.init(isLeader);
            }

            subscribe();
        }

        @Override
        public void onDisConnect() {
            isConnected = false;
            if (mOnStatisticsListener != null) {
                LogUtils.d(TAG, "onSocketDisconnect");
                mOnStatisticsListener.onSocketDisconnect();
            }
        }

        @Override
        public void onInitResult(boolean success) {
            // Cleared on both success and failure, so a failed start can be retried by calling
            // init again.
            mInitializing = false;
            LogUtils.d(TAG, "onInitResult = " + success);
        }

        @Override
        public AppSocketProto.AppSocket getOnlineData() {
            RalrebexSocketProto.KVPair.Builder kvMsgVerBuilder = RalrebexSocketProto.KVPair.newBuilder();
            kvMsgVerBuilder.putItems("msg_ver", "4");

            // Online packet of type 3, whose payload is a KV pair carrying "msg_ver" plus the
            // shared state fields.
            return MsgProcessForClient.packForAppWithState(3,
                    mAppId, kvMsgVerBuilder.build().toByteString(),
                    getRunning(), getAbility(), getTvID(), getVendorID(), getVendorName(), getConfigTs());
        }

        @Override
        public AppSocketProto.AppSocket getHeartbeatData() {
            String da = "";

            CommunicateListener communicateListener = CommonAdApi.getInstance().getCommunicateListener();

            // Without a communicate listener the heartbeat still goes out, with an empty "da"
            // item.
            if (communicateListener != null) {
                da = communicateListener.getDA();
            }

            LogUtils.d(TAG, "da = " + da);

            RalrebexSocketProto.KVPair.Builder kvDABuilder = RalrebexSocketProto.KVPair.newBuilder();
            kvDABuilder.putItems("da", da);

            // Heartbeat packet of type 5, carrying the "da" KV pair and the same state fields as
            // the online packet.
            return MsgProcessForClient.packForAppWithState(5,
                    mAppId, kvDABuilder.build().toByteString(), getRunning(), getAbility(), getTvID(),
                    getVendorID(), getVendorName(), getConfigTs());
        }
    };

    public static SocketManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SocketManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SocketManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 获取app运行状态
     *
     * @return 0 ：前台且在播放页面   1 ：其他
     */
    private int getRunning() {
        AppStatus appStatus = CommonAdApi.getInstance().getAppStatus();

        AppPage appPage = CommonAdApi.getInstance().getAppPage();

        LogUtils.d(TAG, "appStatus = " + appStatus + ", appPage = " + appPage);

        boolean isForeground = appStatus == AppStatus.APP_STATUS_FOREGROUND;

        LogUtils.d(TAG, "foreground = " + isForeground);

        // 当前页面是否为播放页面
        boolean isPlayPage = appPage == AppPage.APP_PAGE_VIDEO_PLAY;

        LogUtils.d(TAG, "video play page = " + isPlayPage);

        // Both conditions are required: foreground on any other page, or background on the play
        // page, gives 1.
        return isForeground && isPlayPage ? 0 : 1;
    }

    /**
     * 获取app能力
     */
    private int getAbility() {
        return AppAbilityGenerator.getInstance().get();
    }

    /**
     * 获取屏幕ID
     */
    private int getTvID() {
        return TvManager.getInstance().getCurrentTvId();
    }

    /**
     * 获取生产商ID
     */
    private int getVendorID() {
        return CommonAdApi.getInstance().getProductId();
    }

    /**
     * 获取生产商名称
     */
    private String getVendorName() {
        return CommonAdApi.getInstance().getVendor();
    }

    private long getConfigTs() {
        // Config time from ConfigHelper, sent in every state packet alongside the ability value.
        return ConfigHelper.getInstance(CommonAdApi.getInstance().getContext()).getConfigTime();
    }

    public void init(Context context, int appId, boolean isOffline) {
        LogUtils.d(TAG, "init socket");

        // Repeat calls are rejected while a start is pending or after connecting, so the app id
        // and Pirlo setup are applied only once per connection.
        if (mInitializing) {
            LogUtils.d(TAG, "initializing, return");
            return;
        }

        if (isConnected) {
            LogUtils.d(TAG, "connected, return");
            return;
        }

        mInitializing = true;

        mAppId = appId;

        // 监听 tv id 变化
        TvManager.getInstance().addOnChangeTvIdListener(TAG, mOnChangeTvIdListener);

        Pirlo pirlo = Pirlo.getInstance();
        pirlo.setContext(context);
        pirlo.init(isOffline, mAppListener, mAppId);
    }

    public void release() {
        LogUtils.d(TAG, "release");

        // Shuts statistics down first, then releases Pirlo, then stops TV id updates.
        if (mOnStatisticsListener != null) {
            LogUtils.d(TAG, "shutdown");
            mOnStatisticsListener.shutdown();
        }

        Pirlo.getInstance().release();
        TvManager.getInstance().removeOnChangeTvIdListener(TAG);
    }

    public void addOnReceiveListener(OnReceiveListener onReceiveListener) {
        if (onReceiveListener == null) {
            return;
        }

        mOnReceiveListeners.add(onReceiveListener);
    }

    public void removeOnReceiveListener(OnReceiveListener onReceiveListener) {
        if (onReceiveListener == null) {
            return;
        }

        mOnReceiveListeners.remove(onReceiveListener);
    }

    private void processReceivedMessage(int messageType, byte[] dataTmp,
                                        AppSocketProto.AppSocket appSocket) {
        if (messageType == 3003) {
            try {
                // The payload, decompressed if needed, is a ContentDeliveryProtocol; a parse
                // failure lands in the catch below and drops the message.
                final ContentDeliveryProto.ContentDeliveryProtocol contentDeliveryProtocol =
                        ContentDeliveryProto.ContentDeliveryProtocol.parseFrom(dataTmp);

                LogUtils.d(TAG, "contentDeliveryProtocol = " + contentDeliveryProtocol);

                TemplateMagicData templateMagicData = getTemplateMagicData(contentDeliveryProtocol.getContent());

                List<ContentDeliveryProto.MagicData> callbackList = contentDeliveryProtocol.getCallbackAddrList();

                // Each callback address is converted in order; the count is kept so the result can
                // be checked against it.
                ArrayList<TemplateMagicData> tempList = new ArrayList<>();

                if (callbackList.size() > 0) {
                    for (ContentDeliveryProto.MagicData magicData : callbackList) {
                        tempList.add(getTemplateMagicData(magicData));
                    }
                }

                final String ua = contentDeliveryProtocol.getUa();

                final int callbackCount = tempList.size();

                LogUtils.d(TAG, "ua id = " + ua);

                AdTemplateManager.getInstance().requestTemplates(
                        templateMagicData, tempList, ua, new ResultListener<TemplateResult>() {
                            private void onResult(TemplateResult templateResult) {
                                LogUtils.d(TAG, "onResult, = " + templateResult);

                                if (templateResult == null) {
                                    return;
                                }

                                // The result must carry exactly as many callbacks as were
                                // requested, and none may be empty.
                                if (!checkCallbacks(callbackCount, templateResult.callbacks)) {
                                    LogUtils.d(TAG, "check callbacks failed");
                                    return;
                                }

                                // The type checked below comes from the parsed content-delivery
                                // message, not from the outer socket message type.
                                int type = contentDeliveryProtocol.getMessageType();
                                String ad = templateResult.ad;

                                LogUtils.d(TAG, "type = " + type + ", result = " + ad
                                        + ", callback = " + templateResult.callbacks
                                        + ", ua = " + templateResult.ua);

                                // A result without ad content is dropped before any listener is
                                // called.
                                if (TextUtils.isEmpty(ad)) {
                                    return;
                                }

                                if (type == TYPE_AD) {
                                    if (mOnReceiveListeners.size() <= 0) {
                                        LogUtils.d(TAG, "mOnReceiveListener size is 0");
                                        return;
                                    }

                                    // 复制一份，避免回调中增删监听
                                    for (OnReceiveListener listener : new ArrayList<>(mOnReceiveListeners)) {
                                        // Passes both the ua from the incoming message and the ua
                                        // returned in the template result.
                                        listener.onReceive(ad, templateResult.callbacks, ua, templateResult.ua);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(TemplateResult templateResult) {
                                onResult(templateResult);
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (messageType == 1005) {
            // The statistics refresh runs only when a statistics listener is set. If the payload
            // fails to parse, refreshConfig still runs with an empty map.
            if (mOnStatisticsListener != null) {
                LogUtils.d(TAG, "refresh config");

                RalrebexSocketProto.KVPair kVPair = null;
                try {
                    kVPair = RalrebexSocketProto.KVPair.parseFrom(dataTmp);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

                Map<String, String> dataMap = kVPair != null ? kVPair.getItemsMap() : new HashMap<String, String>();

                mOnStatisticsListener.refreshConfig(dataMap);
            }

            ConfigHelper configHelper = ConfigHelper.getInstance(CommonAdApi.getInstance().getContext());

            // ConfigHelper parses the whole socket message itself, independently of dataTmp, and
            // this runs even without a statistics listener.
            Map<String, String> dataMap = configHelper.parseConfigMap(appSocket);

            if (dataMap != null && dataMap.size() > 0) {
                // Only "__ts" and "ability" are kept. For example, {__ts:"5", ability:"3", x:"1"}
                // saves two entries, while a map holding only x saves nothing.
                HashMap<String, String> cloudHm = new HashMap<>();

                if (dataMap.containsKey("__ts")) {
                    String ts = dataMap.get("__ts");
                    LogUtils.d(TAG, "ts = " + ts);

                    cloudHm.put("__ts", ts);
                }

                if (dataMap.containsKey("ability")) {
                    String ability = dataMap.get("ability");
                    LogUtils.d(TAG, "cloud ability = " + ability);

                    cloudHm.put("ability", ability);
                }

                if (cloudHm.size() > 0) {
                    LogUtils.d(TAG, "save config map");
                    configHelper.putMap(cloudHm);
                }

            } else {
                LogUtils.d(TAG, "get config map is null");
            }
        }
    }

    /**
     * Example: expecting 2 with ["a", ""] fails on the empty entry. Expecting 0 with a null list
     * passes, because null counts as size 0.
     */
    private boolean checkCallbacks(int callbackCount, List<String> callbackList) {
        int listCount = callbackList != null ? callbackList.size() : 0;

        if (callbackCount != listCount) {
            LogUtils.d(TAG, "size is not same");
            return false;
        }

        if (listCount == 0) {
            LogUtils.d(TAG, "size is 0");
            return true;
        }

        for (String callback : callbackList) {
            if (TextUtils.isEmpty(callback)) {
                return false;
            }
        }
        return true;
    }

    private TemplateMagicData getTemplateMagicData(ContentDeliveryProto.MagicData magicData) {
        TemplateMagicData templateMagicData = new TemplateMagicData();

        // When the data field equals ByteString.EMPTY, hash and template are not copied either,
        // and the object keeps its default fields.
        if (magicData.getData() != ByteString.EMPTY) {
            templateMagicData.hash = magicData.getHash();
            templateMagicData.template = magicData.getTemplate();
            templateMagicData.data = magicData.getData().toByteArray();
        }

        return templateMagicData;
    }

    private void subscribe() {
        // Pirlo 未连接状态
        if (!isConnected) {
            LogUtils.d(TAG, "not connect, subscribe failed");
            return;
        }

        // INVALID_TV_ID is the fallback, so a missing id and an explicit "0" both stop the
        // subscription.
        String tvId = TvManager.getInstance().getCurrentTvIdStr(INVALID_TV_ID);
        // tv id 无效
        if (TextUtils.isEmpty(tvId) || INVALID_TV_ID.equals(tvId)) {
            LogUtils.d(TAG, "subscribe, tv id is empty");
            return;
        }

        LogUtils.d(TAG, "subscribe, tvId = " + tvId);

        Pirlo pirlo = Pirlo.getInstance();

        // Subscribe packet of type 3001 with no payload; only the state fields describe the app.
        AppSocketProto.AppSocket appSocket =
                MsgProcessForClient.packForAppWithState(3001,
                        mAppId, null, getRunning(), getAbility(),
                        getTvID(), getVendorID(), getVendorName(), getConfigTs());

        pirlo.send2cloud(appSocket);
    }

    private void unsubscribe() {
        if (!isConnected) {
            LogUtils.d(TAG, "not connect, unsubscribe failed");
            return;
        }

        LogUtils.d(TAG, "unsubscribe");

        Pirlo pirlo = Pirlo.getInstance();

        // Unsubscribe packet of type 3002, built the same way as the subscribe packet.
        AppSocketProto.AppSocket appSocket =
                MsgProcessForClient.packForAppWithState(3002, mAppId,
                        null, getRunning(), getAbility(), getTvID(),
                        getVendorID(), getVendorName(), getConfigTs());

        pirlo.send2cloud(appSocket);
    }

    public void sendStatisticsData(boolean isCompress, byte[] dataContent) {
        if (!isConnected) {
            LogUtils.d(TAG, "not connect, send statistics data failed");
            return;
        }

        LogUtils.d(TAG, "send statistics data");

        // When isCompress is true, the packForApp overload with the extra int arguments 0 and 1 is
        // used; otherwise the plain overload. dataContent is copied into a ByteString, and a null
        // array throws there.
        AppSocketProto.AppSocket appSocket = isCompress ?
                MsgProcessForClient.packForApp(1006, mAppId,
                        0,
                        1,
                        ByteString.copyFrom(dataContent)) :
                MsgProcessForClient.packForApp(1006, mAppId,
                        ByteString.copyFrom(dataContent));

        Pirlo.getInstance().send2cloud(appSocket);
    }

    /**
     * Used by onConnect, onDisConnect, release and type-1005 handling; while it is null those
     * steps are skipped.
     */
    public OnStatisticsListener mOnStatisticsListener;

    public void setOnStatisticsListener(OnStatisticsListener onStatisticsListener) {
        mOnStatisticsListener = onStatisticsListener;
    }

}
