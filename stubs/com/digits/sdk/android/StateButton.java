// A stand-in for the Digits sign-in SDK (com.digits.sdk.android), a sign-in service that
// can't be had: a button with a text per state: start (h), working (f), error (e).
package com.digits.sdk.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class StateButton extends Button {
    int startText;
    int progressText;
    int finishText;

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The texts of the start, working and done states. */
    void a(int startText, int progressText, int finishText) {
        this.startText = startText;
        this.progressText = progressText;
        this.finishText = finishText;
    }

    void h() {
        setEnabled(true);
        if (startText != 0) {
            setText(startText);
        }
    }

    void f() {
        setEnabled(false);
        if (progressText != 0) {
            setText(progressText);
        }
    }

    void e() {
        h();
    }
}
