// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the screens' extras check.
package com.digits.sdk.android;

import android.os.Bundle;

final class g {
    /** Whether the extras hold every key. */
    static boolean a(Bundle extras, String... keys) {
        if (extras == null) {
            return false;
        }
        for (String key : keys) {
            if (!extras.containsKey(key)) {
                return false;
            }
        }
        return true;
    }
}
