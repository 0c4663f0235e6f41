// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the SDK's instance (a()) with its screens' theme (g()); b() is the session owner
// that the Twitter screen's callback reports to, the same instance here.
package com.digits.sdk.android;

class ab {
    private static final ab instance = new ab();

    static ab a() {
        return instance;
    }

    static ab b() {
        return instance;
    }

    int g() {
        return android.R.style.Theme_Holo_Light;
    }
}
