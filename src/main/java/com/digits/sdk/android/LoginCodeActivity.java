/*
 * Same confirmation-code screen as the action-bar variant, but on DigitsActivity. It supplies the
 * confirmation layout, requires the receiver, request_id and user_id extras, labels the sign-in
 * button, and hides the terms text. In b(Bundle) it binds the views, builds the object in
 * c(extras), stores it in d and returns it.
 */
package com.digits.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class LoginCodeActivity extends DigitsActivity {
    EditText a;
    StateButton b_3;
    TextView c;

    @Override
    int a() {
        return R.layout.dgts__activity_confirmation;
    }

    @Override
    void a(TextView textView) {
        // The terms text c reaches this overload from b(Bundle), so it is never visible on this
        // screen.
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
        return g.a(
                extras,
                "receiver",
                "request_id",
                "user_id"
        );
    }

    @Override
    an b(Bundle extras) {
        a = (EditText) findViewById(R.id.dgts__confirmationEditText);
        b_3 = (StateButton) findViewById(R.id.dgts__createAccount);
        c = (TextView) findViewById(R.id.dgts__termsTextCreateAccount);
        TextView resendButton = (TextView) findViewById(R.id.dgts__resendConfirmation);

        // The fields a and b_3 assigned just above are read inside c(extras), so this call must
        // follow the lookups.
        d = c(extras);

        a(a);
        a(b_3);
        a(c);
        b(resendButton);

        b.a.a.a.a.b.m.b(this, a);

        return d;
    }

    /**
     * Because "phone_number" is not among the keys checked in a(Bundle), its value here may be
     * null.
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
