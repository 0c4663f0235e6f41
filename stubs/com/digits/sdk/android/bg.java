// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the Twitter screen's login callback; a failed login is handed to the caller's
// receiver and the screen closes.
package com.digits.sdk.android;

import android.app.Activity;
import android.os.ResultReceiver;

import com.twitter.sdk.android.core.Callback;

class bg implements Callback {
    final ResultReceiver receiver;
    final Activity activity;
    final ab owner;

    bg(ResultReceiver receiver, Activity activity, ab owner) {
        this.receiver = receiver;
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void failure(Exception e) {
        SignInRefused.refuse(receiver, null);
        activity.finish();
    }
}
