package com.belviza.advertisement.service;

import android.view.View;
import android.view.WindowManager;

/**
 * The floating ad window: its view and the window manager it is added to.
 */
class FloatWindowHolder {

    static View floatView;
    static WindowManager windowManager;

    private FloatWindowHolder() {
    }
}
