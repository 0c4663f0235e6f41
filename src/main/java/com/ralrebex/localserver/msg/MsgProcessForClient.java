package com.ralrebex.localserver.msg;

import com.ralrebex.localserver.msg.protobuf.AppSocketProto;
import com.ralrebex.protobuf.ByteString;

/**
 * Builds the AppSockets that an app sends: inner messages between the local apps (with the device
 * id) and app messages, with or without the app's state.
 */
public class MsgProcessForClient {

    public static AppSocketProto.AppSocket packForInner(int type, long deviceId, boolean valid, int appId,
                                                        ByteString data) {
        return AppSocketProto.AppSocket.newBuilder()
                .setMessageType(type)
                .setDeviceId(deviceId)
                .setDeviceIdValid(valid)
                .setAppId(appId)
                .setData(data)
                .build();
    }

    public static AppSocketProto.AppSocket packForApp(int type, int appId, ByteString data) {
        return packForApp(type, appId, 0, 0, data);
    }

    public static AppSocketProto.AppSocket packForApp(int type, int appId, int encryptType, int compressType,
                                                      ByteString data) {
        return AppSocketProto.AppSocket.newBuilder()
                .setMessageType(type)
                .setAppId(appId)
                .setEncryptType(encryptType)
                .setCompressType(compressType)
                .setData(data)
                .build();
    }

    public static AppSocketProto.AppSocket packForAppWithState(int type, int appId, ByteString data, int running,
                                                               int ability, int tvId, int vendorId,
                                                               String vendorName, long configTs) {
        return AppSocketProto.AppSocket.newBuilder()
                .setMessageType(type)
                .setAppId(appId)
                .setData(data)
                .setRunning(running)
                .setAbility(ability)
                .setTvId(tvId)
                .setVendorId(vendorId)
                .setVendorName(vendorName)
                .setConfigTs(configTs)
                .build();
    }
}
