package com.letv.core.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Removes a global layout listener from a view's tree observer.
 */
public final class FocusListenerUtils {

    private FocusListenerUtils() {
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
