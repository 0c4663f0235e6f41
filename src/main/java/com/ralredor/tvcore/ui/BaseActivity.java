package com.ralredor.tvcore.ui;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens: a support FragmentActivity (dialog fragments are shown through its
 * fragment manager) with a typed view lookup.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Every screen is on the app's activity stack from its onCreate to its onDestroy.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.belviza.base.ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        com.belviza.base.ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }

    /**
     * Binds the screen's views; a screen that has its own calls it from onCreate.
     */
    protected void initViews() {
    }

    /**
     * Sets up the screen's player; a screen that plays video calls it from onCreate.
     */
    protected void initPlayer() {
    }
}
