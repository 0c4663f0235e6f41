package com.ralredor.newlive.push;

import android.os.Bundle;

import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.tvcore.ui.BaseActivity;

/**
 * Base of the newer version's screens that show pushed messages: the app's screen base (support
 * fragments, typed view lookup, the activity stack).
 */
public class BasePushActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LiveApplication.attach(getApplication());
        super.onCreate(savedInstanceState);
    }
}
