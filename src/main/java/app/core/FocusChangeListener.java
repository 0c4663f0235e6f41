package app.core;

import android.view.View;

/**
 * 用于通知焦点变化。
 */
public interface FocusChangeListener {
        /**
         * 当焦点改变时调用
         * 
         * @param v The view whose state has changed.
         * @param hasFocus The new hasFocus state of the view.
         */
        void onFocusChanged(View v, boolean hasFocus);
    }
