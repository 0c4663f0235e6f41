/*
 * Reconciles a device id with other apps through broadcasts on the action
 * com.ralrebex.localserver. For a type 1 broadcast from a different app id, it compares the
 * sender's id, time and validity with the local DeviceIdStore. An older valid remote id replaces
 * the local one. A valid local id that is older than the remote one, or that faces an invalid
 * remote id, is broadcast back through Pirlo.
 */
package com.ralrebex.localserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrebex.device.DeviceIdStore;
import com.ralrebex.localserver.data.AppData;

public class NIDReceiver extends BroadcastReceiver{

    public static final String TAG = "NIDReceiver";

    public AppData appData;
    public int appId;

    public NIDReceiver(){}

    public NIDReceiver(AppData appData){
        this.appData = appData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.ralrebex.localserver".equals(action)){

            int type = intent.getIntExtra("type",-1);
            int requestAppId = intent.getIntExtra("appid", -1);
            Log.e(TAG, "type="+type);
            Log.e(TAG, "appid="+requestAppId);
            // With no AppData the receiver's own id is -1, so any broadcast lacking an appid extra
            // (default -1) is also ignored.
            if(appData == null){
                appId = -1;
            }else{
                appId = appData.getAppId();
            }
            // Skips broadcasts carrying this app's own id, so a sender does not react to itself.
            if(requestAppId == appId){
                Log.e(TAG, "return");
                return;
            }
            DeviceIdStore store = new DeviceIdStore(context);
            if(type == 1){
                long id = intent.getLongExtra("id",-1L);
                long time = intent.getLongExtra("time",-1L);
                boolean isValid = intent.getBooleanExtra("valid", false);
                Log.e(TAG, "id="+id);
                Log.e(TAG, "time="+time);

                Log.e(TAG, "isValid="+isValid);
                // The older valid id wins. For example, a valid remote id with time 100 against a
                // local time of 200 replaces the local id.
                if(isValid&&(!store.isValid()|| time < store.getIdTime())){ //是一个有效的id且比本地id旧
                    store.updateId(id ,time);
                }else if(store.isValid()&&(!isValid|| time > store.getIdTime())){ //本地的id有效,且比对方的id旧
                    Pirlo.getInstance().sendInitDeviceIdBroadcast(context,appId,store.getId(),store.getIdTime(),store.isValid());
                }
            }
        }
    }


}
