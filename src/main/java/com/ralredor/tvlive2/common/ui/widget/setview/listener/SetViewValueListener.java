package com.ralredor.tvlive2.common.ui.widget.setview.listener;

import com.ralredor.tvlive2.common.ui.widget.setview.SetView;

import app.core.OnSetScrollListener;

/**
 * Told when another row of a SetView gets the selection, and when a row's wheel moves to another
 * option (the last argument is the row).
 */
public interface SetViewValueListener extends OnSetScrollListener {
    void onItemChanged(SetView body, int position, int value, int oldValue);

    @Override
    default void onScrolled(SetView view, int oldValue, int newValue, int position) {
        onItemChanged(view, oldValue, newValue, position);
    }
}
