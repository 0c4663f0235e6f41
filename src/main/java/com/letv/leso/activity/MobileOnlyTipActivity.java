/*
 * Shows a fixed layout; beyond that it only inherits the base activity's tracking and receiver
 * handling.
 */
package com.letv.leso.activity;

import android.os.Bundle;

import com.letv.leso.R;

/**
 * 仅限移动端提示页面
 * 
 *
 */
public class MobileOnlyTipActivity extends LesoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_only);
    }
}
