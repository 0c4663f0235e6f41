// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the country code field's click; the stand-in has no country list to show.
package com.digits.sdk.android;

import android.util.Log;
import android.view.View;

class az implements View.OnClickListener {
    final PhoneNumberActivity activity;

    az(PhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i("Digits", "no country list in the stand-in");
    }
}
