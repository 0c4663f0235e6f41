package com.letv.core.activity;

import android.content.Intent;

/**
 * Receives the result of an activity started for a result, keyed by its request code.
 */
public interface ActivityResultCallback {
    void onResult(int resultCode, Intent data);
}
