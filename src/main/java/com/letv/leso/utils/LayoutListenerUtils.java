package com.letv.leso.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Removes a global layout listener from a view's tree observer.
 */
public final class LayoutListenerUtils {

    private LayoutListenerUtils() {
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
