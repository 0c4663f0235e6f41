// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: DigitsActivity's flow on the action-bar base.
package com.digits.sdk.android;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public abstract class DigitsActionBarActivity extends ActionBarActivity {
    an d;

    abstract int a();

    abstract boolean a(Bundle extras);

    abstract an b(Bundle extras);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (!a(extras)) {
            finish();
            throw new IllegalAccessError("This activity can only be started from Digits");
        }
        setContentView(a());
        d = b(extras);
    }

    void a(android.widget.EditText editText) {
        ScreenParts.watchInput(this, editText);
    }

    void a(StateButton button) {
        ScreenParts.startOnClick(this, button);
    }

    void a(android.widget.TextView termsText) {
    }

    void b(android.widget.TextView resendButton) {
        ScreenParts.startOnClick(this, resendButton);
    }

    an controller() {
        return d;
    }
}
