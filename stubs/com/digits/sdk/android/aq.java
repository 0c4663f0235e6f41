// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: why the sign-in falls back to the Twitter screen (its error code).
package com.digits.sdk.android;

import java.io.Serializable;

class aq implements Serializable {
    final int code;

    aq(int code) {
        this.code = code;
    }

    int a() {
        return code;
    }
}
