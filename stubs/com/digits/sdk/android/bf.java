// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the header colour of the screens' theme.
package com.digits.sdk.android;

import android.content.res.Resources;
import android.util.TypedValue;

final class bf {
    static int a(Resources resources, Resources.Theme theme) {
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(android.R.attr.colorPrimary, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return resources.getColor(android.R.color.holo_blue_dark);
    }
}
