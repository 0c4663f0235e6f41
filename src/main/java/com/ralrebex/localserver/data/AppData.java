/*
 * Holds per-app connection state: an app id, a primary and a secondary message slot, and a map
 * keeping the latest message for each message type. putSocket replaces any earlier message of the
 * same type. drainSockets hands back every queued message once and empties the map, and
 * takeSecondarySocket does the same for the secondary slot. clear() resets all three holders but
 * keeps the app id.
 */
package com.ralrebex.localserver.data;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class AppData {

    public static final String TAG = "AppData";

    public int appId;

    /**
     * LinkedHashMap keeps first-insertion order. Replacing a type's message keeps that type's
     * original position, so drained lists follow the order in which types first appeared.
     */
    public LinkedHashMap<Integer, AppSocketProto.AppSocket> socketsByType = new LinkedHashMap<>();
    public AppDataListener dataListener; //数据监听
    public AppSocketCallback callback;

    public AppSocketProto.AppSocket primarySocket; //该应用的主链接
    public AppSocketProto.AppSocket secondarySocket; //该应用的次链接


    public AppData(int appId) {
        // An id of 0 is replaced by a random int seeded with the current time. The result can be
        // any int, including negative values.
        if(appId == 0){
            this.appId = new Random(System.currentTimeMillis()).nextInt();
        }else {
            this.appId = appId;
        }
        LogUtils.d(TAG,"mAppId="+this.appId);
    }

    public int getAppId(){
        return appId;
    }

    public AppSocketProto.AppSocket getPrimarySocket(){
        return primarySocket;
    }

    public  AppSocketProto.AppSocket getSecondarySocket(){
        return secondarySocket;
    }

    /**
     * Returns the secondary message and empties the slot, so a second call returns null until a
     * new one is set.
     */
    public AppSocketProto.AppSocket takeSecondarySocket(){
        AppSocketProto.AppSocket socket = secondarySocket;
        secondarySocket = null;
        return socket;
    }

    public boolean isSocketMapEmpty(){
        return socketsByType.isEmpty();
    }


    /**
     * Returns null, not an empty list, when nothing is queued, so callers must check for null. The
     * copy is taken before clearing, so the returned list is unaffected by the clear.
     */
    public List<AppSocketProto.AppSocket> drainSockets(){
        if(isSocketMapEmpty()){
            return null;
        }
        List<AppSocketProto.AppSocket> sockets = new ArrayList<>(socketsByType.values());
        socketsByType.clear();
        return sockets;
    }

    public void setPrimarySocket(AppSocketProto.AppSocket socket){
        this.primarySocket = socket;
    }
    public void setSecondarySocket(AppSocketProto.AppSocket socket){
        this.secondarySocket = socket;
    }
    public void putSocket(AppSocketProto.AppSocket socket){
        // Keyed by message type, so putting type 5 twice keeps only the second message.
        socketsByType.put(socket.getMessageType(),socket);
    }



    public void clear(){
        primarySocket = null;
        secondarySocket = null;
        socketsByType.clear();
    }
}
