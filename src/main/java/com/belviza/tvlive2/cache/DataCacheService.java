/*
 * Bound service that hands each client a CacheBinder built with a reference to this service.
 */
package com.belviza.tvlive2.cache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.entity.Category;

import java.util.List;

public class DataCacheService extends Service {
    private static final String TAG = "DataCacheService";
    List<Category> categories;
    private CacheBinder cacheBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate");
        // Built once in onCreate, so every client that binds receives the same binder instance.
        cacheBinder = new CacheBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "onBind");
        return this.cacheBinder;
    }

}
