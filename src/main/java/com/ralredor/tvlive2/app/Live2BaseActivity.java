/*
 * Base activity that reports each create, destroy, pause and resume lifecycle callback to
 * ActivityHelper, so every subclass inherits this reporting just by extending it.
 */
package com.ralredor.tvlive2.app;

import android.os.Bundle;

import com.ralredor.tvcore.ui.BaseActivity;

import core.ActivityHelper;

public class Live2BaseActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first in each hook, so ActivityHelper is notified only after
        // BaseActivity has handled the event.
        super.onCreate(savedInstanceState);
        ActivityHelper.onActivityCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityHelper.onActivityDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityHelper.onActivityPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.onActivityResume();
    }
}
