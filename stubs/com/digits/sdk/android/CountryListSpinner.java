// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the country code field of the phone number screen.
package com.digits.sdk.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CountryListSpinner extends Button {
    public CountryListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
