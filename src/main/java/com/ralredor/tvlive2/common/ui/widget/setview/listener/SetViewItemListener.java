package com.ralredor.tvlive2.common.ui.widget.setview.listener;

import com.ralredor.tvlive2.common.ui.widget.setview.SetView;

import app.core.OnItemChangeListener;

/**
 * Told when an option of a SetView row is confirmed: position is the option, value the row.
 */
public interface SetViewItemListener extends OnItemChangeListener {
    void onSettingChanged(SetView body, int position, int value);

    @Override
    default void onItemChanged(SetView setView, int position, int value) {
        onSettingChanged(setView, position, value);
    }
}
