/*
 * Hosts a TwitterLoginButton for a fallback sign-in. onCreate sets a theme and checks that the
 * extras carry a receiver. It then builds a callback from the receiver and hands it to the button,
 * and swaps in the permission texts when the fallback code is 269. onActivityResult forwards every
 * result to the button so it can finish its login.
 */
package com.digits.sdk.android;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Activity to wrap twitter login button
 */
public class TwitterLoginActionBarActivity extends ActionBarActivity {
    TwitterLoginButton b;
    bg a;

    /**
     * Replaces the permission section's title and body with the given string resources.
     */
    private void a(int titleRes, int textRes) {
        final TextView permissionTitle = (TextView) findViewById(R.id.dgts__permission_title);
        final TextView permissionText = (TextView) findViewById(R.id.dgts__permission_text);
        permissionTitle.setText(titleRes);
        permissionText.setText(textRes);
    }

    private boolean a(Bundle extras) {
        return g.a(extras, "receiver");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        b.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies when the window and views
        // are created.
        setTheme(ab.a().g());
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dgts__activity_twitter_login);
        // setup activity resources
        final Bundle extras = getIntent().getExtras();
        if (!a(extras)) {
            finish();
            // finish() only schedules closing, so the throw is what stops onCreate before the code
            // below runs without the receiver.
            throw new IllegalAccessError("This activity can only be started from Digits");
        }

        // setup state
        final ResultReceiver receiver = extras.getParcelable("receiver");

        a = new bg(receiver, this, ab.b());

        // set description; 269 is the fallback error code for a number tied to a Twitter account
        final aq fallbackReason = (aq) extras.getSerializable("fallback_reason");
        // Any other code leaves the permission texts from the layout unchanged.
        if (fallbackReason.a() == 269) {
            a(R.string.dgts__associated_with_twitter_error,
                    R.string.dgts__associated_with_twitter_error_alternative);
        }

        // setup view
        b = (TwitterLoginButton) this.findViewById(R.id.tw__login_button);
        b.setCallback(a);

        int headerColor = bf.a(this.getResources(), this.getTheme());
        ImageView header = (ImageView) findViewById(R.id.dgts__header_image);
        // SRC_IN keeps the image's alpha shape and fills it with headerColor.
        header.setColorFilter(headerColor, PorterDuff.Mode.SRC_IN);
    }
}
