package com.letv.leso.panel;

/**
 * A panel of the search board that can be shown (it takes focus) and hidden.
 */
public interface SlidePanel {
    void show();

    void hide();
}
