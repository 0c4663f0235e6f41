package com.ralredor.tvcore.ui;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens: a support FragmentActivity (dialog fragments are shown through its
 * fragment manager) with a typed view lookup.
 */
public class BaseActivity extends FragmentActivity {

    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }
}
