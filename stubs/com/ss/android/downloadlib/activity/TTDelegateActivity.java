// A stand-in for the ad download SDK's (downloadlib) delegate screen, an ad service that can't be
// had: a plain activity that the SDK's callbacks close.
package com.ss.android.downloadlib.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}
