// A stand-in for the ad download SDK's (socialbase appdownloader) task-delete screen, an ad service
// that can't be had: a plain activity that the SDK's dialog listeners close.
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

public class DownloadTaskDeleteActivity extends Activity {
}
