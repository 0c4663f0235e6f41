// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the confirmation code screen's controller; its step (check the code) is refused.
package com.digits.sdk.android;

import android.content.Context;
import android.os.ResultReceiver;
import android.widget.EditText;

class av implements an {
    final ResultReceiver receiver;
    final StateButton button;
    final EditText code;
    final String requestId;
    final long userId;
    final String phoneNumber;

    av(ResultReceiver receiver, StateButton button, EditText code, String requestId, long userId, String phoneNumber) {
        this.receiver = receiver;
        this.button = button;
        this.code = code;
        this.requestId = requestId;
        this.userId = userId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void a(Context context) {
        button.f();
        SignInRefused.refuse(receiver, button);
    }
}
