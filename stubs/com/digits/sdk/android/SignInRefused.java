// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: every step of the stand-in ends the same way, as the sign-in service is not
// there: the button shows the error and the caller's receiver gets the failure.
package com.digits.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class SignInRefused {
    static final int RESULT_ERROR = 400;

    static void refuse(ResultReceiver receiver, StateButton button) {
        if (button != null) {
            button.e();
        }
        if (receiver != null) {
            Bundle result = new Bundle();
            result.putString("login_error", "The phone sign-in service is not available");
            receiver.send(RESULT_ERROR, result);
        }
    }
}
