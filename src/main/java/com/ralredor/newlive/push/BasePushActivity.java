package com.ralredor.newlive.push;

import android.os.Bundle;

import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.tvcore.ui.BaseActivity;

/**
 * Base of the newer version's screens that show pushed messages: the app's screen base (support
 * fragments, typed view lookup, the activity stack); it hands the application to the newer
 * screens' helpers before they start.
 */
public class BasePushActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LiveApplication.attach(getApplication());
        // The newer screens' helpers read the application context from the start.
        core.AppInitializer.init(getApplication());
        super.onCreate(savedInstanceState);
    }
}
