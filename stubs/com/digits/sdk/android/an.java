// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: a screen's controller; a(context) runs its step (send the number, confirm the code).
package com.digits.sdk.android;

import android.content.Context;

interface an {
    void a(Context context);
}
