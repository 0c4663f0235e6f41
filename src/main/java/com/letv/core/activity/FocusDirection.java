package com.letv.core.activity;

/**
 * An activity that turns pages with the left and right keys (see LetvActivity).
 */
public interface FocusDirection {
    void turnPage(PageDirection direction);
}
