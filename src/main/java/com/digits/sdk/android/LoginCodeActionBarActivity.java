/*
 * Confirmation-code sign-in screen built on DigitsActionBarActivity. It overrides that class's
 * hooks to give the confirmation layout, require the receiver, request_id and user_id extras, and
 * set the sign-in button labels. b(Bundle) binds the views, stores the object built by c(extras)
 * in d, passes each view through the inherited a/b overloads and returns d.
 */
package com.digits.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class LoginCodeActionBarActivity extends DigitsActionBarActivity {
    EditText a;
    StateButton b_3;
    TextView c;

    @Override
    int a() {
        return R.layout.dgts__activity_confirmation;
    }

    @Override
    void a(TextView textView) {
        // Every TextView routed through this overload is hidden, which includes the terms text c
        // passed in b(Bundle).
        textView.setVisibility(View.GONE);
    }

    @Override
    void a(StateButton signInButton) {
        signInButton.a(R.string.dgts__sign_in, R.string.dgts__signing_in, R.string.dgts__sign_in);
        signInButton.h();
        super.a(signInButton);
    }

    @Override
    boolean a(Bundle extras) {
        return g.a(extras, "receiver", "request_id", "user_id");
    }

    @Override
    an b(Bundle extras) {
        a = (EditText) findViewById(R.id.dgts__confirmationEditText);
        b_3 = (StateButton) findViewById(R.id.dgts__createAccount);
        c = (TextView) findViewById(R.id.dgts__termsTextCreateAccount);
        TextView resendButton = (TextView) findViewById(R.id.dgts__resendConfirmation);

        // c(extras) reads the fields a and b_3, so the findViewById calls above must run first or
        // it receives nulls.
        d = c(extras);

        a(a);
        a(b_3);
        a(c);
        b(resendButton);

        b.a.a.a.a.b.m.b(this, a);

        return d;
    }

    /**
     * a(Bundle) does not check "phone_number", so getString may return null here. A missing long
     * key would read as 0.
     */
    an c(final Bundle extras) {
        return new av(
                (ResultReceiver) extras.getParcelable("receiver"),
                b_3,
                a,
                extras.getString("request_id"),
                extras.getLong("user_id"),
                extras.getString("phone_number")
        );
    }
}
