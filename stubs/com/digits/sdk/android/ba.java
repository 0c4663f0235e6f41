// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the phone number screen's controller; its step (send the code) is refused.
package com.digits.sdk.android;

import android.content.Context;
import android.os.ResultReceiver;
import android.widget.EditText;

class ba implements an {
    final ResultReceiver receiver;
    final StateButton sendButton;
    final EditText phoneNumber;
    final CountryListSpinner countryCode;

    ba(ResultReceiver receiver, StateButton sendButton, EditText phoneNumber, CountryListSpinner countryCode) {
        this.receiver = receiver;
        this.sendButton = sendButton;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }

    @Override
    public void a(Context context) {
        sendButton.f();
        SignInRefused.refuse(receiver, sendButton);
    }
}
