// A stand-in for the Twitter sign-in SDK's login button (com.twitter.sdk.android.core.identity), a
// sign-in service that can't be had: a click tells the callback the login failed.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;

public class TwitterLoginButton extends Button {
    private Callback callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.failure(new IllegalStateException("Twitter sign-in is not available"));
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** No login screen is started by the stand-in, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
