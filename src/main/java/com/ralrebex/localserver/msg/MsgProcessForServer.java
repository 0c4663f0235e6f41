package com.ralrebex.localserver.msg;

import android.content.Context;
import android.os.Build;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;
import com.ralrebex.localserver.msg.protobuf.RalrebexSocketProto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Packs the master's messages to the cloud (Upstream) and unpacks the cloud's (Downstream).
 */
public class MsgProcessForServer {

    public static final String TAG = "MsgProcessForServer";

    public static final int TYPE_SYNC = 1;
    public static final int TYPE_ADD = 2;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_HEARTBEAT = 4;
    public static final int TYPE_BUSINESS = 5;

    /**
     * The AppSockets of a downstream message; those that don't parse are left out.
     */
    public static List<AppSocketProto.AppSocket> parseCloudMessage(RalrebexSocketProto.Downstream data) {
        List<AppSocketProto.AppSocket> appSockets = new ArrayList<>();
        if (data == null) {
            return appSockets;
        }
        for (RalrebexSocketProto.AppData appData : data.getAppDataList()) {
            try {
                appSockets.add(AppSocketProto.AppSocket.parseFrom(appData.getData()));
            } catch (Exception e) {
                LogUtils.e(TAG, "parseCloudMessage: " + e);
            }
        }
        return appSockets;
    }

    /**
     * The first message after connecting: the device and the master app.
     */
    public static RalrebexSocketProto.Upstream packSyncToCloud(long deviceId, int appId, Context context) {
        RalrebexSocketProto.Upstream upstream = pack(TYPE_SYNC, deviceId, appId, Collections.<AppSocketProto.AppSocket>emptyList());
        upstream.info.items.put("model", String.valueOf(Build.MODEL));
        upstream.info.items.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        if (context != null) {
            upstream.info.items.put("package", context.getPackageName());
        }
        return upstream;
    }

    public static RalrebexSocketProto.Upstream packDeleteToCloud(long deviceId, int appId, int deletedAppId) {
        RalrebexSocketProto.Upstream upstream = pack(TYPE_DELETE, deviceId, appId, Collections.<AppSocketProto.AppSocket>emptyList());
        RalrebexSocketProto.AppData appData = new RalrebexSocketProto.AppData();
        appData.appId = deletedAppId;
        upstream.appData.add(appData);
        return upstream;
    }

    public static RalrebexSocketProto.Upstream packAddToCloud(long deviceId, int appId, List<AppSocketProto.AppSocket> appSockets) {
        return pack(TYPE_ADD, deviceId, appId, appSockets);
    }

    public static RalrebexSocketProto.Upstream packHeartbeatToCloud(long deviceId, int appId, List<AppSocketProto.AppSocket> appSockets) {
        return pack(TYPE_HEARTBEAT, deviceId, appId, appSockets);
    }

    public static RalrebexSocketProto.Upstream packBusinessToCloud(long deviceId, int appId, AppSocketProto.AppSocket appSocket) {
        return pack(TYPE_BUSINESS, deviceId, appId, Collections.singletonList(appSocket));
    }

    private static RalrebexSocketProto.Upstream pack(int type, long deviceId, int appId, List<AppSocketProto.AppSocket> appSockets) {
        RalrebexSocketProto.Upstream upstream = new RalrebexSocketProto.Upstream();
        upstream.type = type;
        upstream.deviceId = deviceId;
        upstream.appId = appId;
        for (AppSocketProto.AppSocket appSocket : appSockets) {
            if (appSocket == null) {
                continue;
            }
            RalrebexSocketProto.AppData appData = new RalrebexSocketProto.AppData();
            appData.appId = appSocket.getAppId();
            appData.messageType = appSocket.getMessageType();
            appData.data = appSocket.toByteString();
            upstream.appData.add(appData);
        }
        return upstream;
    }
}
