// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: the base of its screens under the shrunk names the tree's screens use. A screen
// checks its extras (a(Bundle)), shows its layout (a()), and gets its controller (b(Bundle)); its
// send button starts the controller's step.
package com.digits.sdk.android;

import android.app.Activity;
import android.os.Bundle;

public abstract class DigitsActivity extends Activity {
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
