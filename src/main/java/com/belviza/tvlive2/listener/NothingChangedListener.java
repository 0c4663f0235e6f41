package com.belviza.tvlive2.listener;

import android.view.View;

/**
 * Told when a left/right press on a setting item changes nothing (the item has one option or none).
 */
public interface NothingChangedListener {

    void onNothingChanged(View view);
}
