/*
 * Phone-number entry screen on DigitsActivity that requires only the receiver extra. b(Bundle)
 * finds the country spinner, send-code button, number field and terms text. It then builds the
 * object from the receiver, button, field and spinner, stores it in d before wiring the views, and
 * returns it.
 */
package com.digits.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.EditText;
import android.widget.TextView;

public class PhoneNumberActivity extends DigitsActivity {
    private void a(CountryListSpinner countryCodeSpinner) {
        countryCodeSpinner.setOnClickListener(new az(this));
    }

    @Override
    int a() {
        return R.layout.dgts__activity_phone_number;
    }

    @Override
    boolean a(Bundle extras) {
        return g.a(extras, "receiver");
    }

    @Override
    an b(Bundle extras) {
        CountryListSpinner countryCodeSpinner = (CountryListSpinner) findViewById(R.id.dgts__countryCode);
        StateButton signUpButton = (StateButton) findViewById(R.id.dgts__sendCodeButton);
        EditText phoneNumberEditText = (EditText) findViewById(R.id.dgts__phoneNumberEditText);
        TextView termsText = (TextView) findViewById(R.id.dgts__termsText);

        d = new ba((ResultReceiver)
                extras.getParcelable("receiver"), signUpButton,
                phoneNumberEditText,
                countryCodeSpinner);

        a(phoneNumberEditText);
        a(signUpButton);
        a(termsText);
        // Overload resolution picks the private CountryListSpinner method, which gives the spinner
        // a click listener built from this activity.
        a(countryCodeSpinner);

        b.a.a.a.a.b.m.b(this, phoneNumberEditText);
        return d;
    }
}
