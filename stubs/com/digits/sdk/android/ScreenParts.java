// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: what both screen bases do with their views.
package com.digits.sdk.android;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class ScreenParts {

    /** The send button (or resend text) starts the controller's step. */
    static void startOnClick(final Activity activity, View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                an controller = activity instanceof DigitsActivity ? ((DigitsActivity) activity).controller()
                        : ((DigitsActionBarActivity) activity).controller();
                if (controller != null) {
                    controller.a(activity);
                }
            }
        });
    }

    /** The keyboard's done key does what the send button does. */
    static void watchInput(final Activity activity, EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                an controller = activity instanceof DigitsActivity ? ((DigitsActivity) activity).controller()
                        : ((DigitsActionBarActivity) activity).controller();
                if (controller != null) {
                    controller.a(activity);
                    return true;
                }
                return false;
            }
        });
    }
}
