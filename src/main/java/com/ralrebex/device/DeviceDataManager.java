/*
 * Gives the app one shared entry point to the device id kept by DeviceIdStore. init must run
 * first: it stores the application context and builds a store once, which creates and saves a
 * local id when no valid one exists. Every later query, update or check builds a fresh store,
 * which reads the id again from the shared preferences.
 */
package com.ralrebex.device;

import android.content.Context;

public class DeviceDataManager {

    public static final String TAG = "DeviceDataManager";

    public Context mContext ;
    public static final DeviceDataManager ourInstance = new DeviceDataManager();
    public static DeviceDataManager getInstance() {
        return ourInstance;
    }

    public void init(Context context, boolean releaseMode) {
        mContext = context.getApplicationContext() ;
        new DeviceIdStore(mContext, releaseMode) ;
    }

    public long getDeviceId() {
        return new DeviceIdStore(mContext).getId();
    }

    public long getDeviceIdTime() {
        return new DeviceIdStore(mContext).getIdTime();
    }

    public boolean updateDeviceId(long id, long time) {
        return new DeviceIdStore(mContext).updateId(id, time);
    }

    public boolean isDeviceIdValid() {
        return new DeviceIdStore(mContext).isValid();
    }

    public boolean checkDeviceId() {return new DeviceIdStore(mContext).checkDeviceId();}
}
