// A stand-in for the ad download SDK's (socialbase downloader) download service, an ad service
// that can't be had: a plain service that binds nothing.
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadHandleService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
