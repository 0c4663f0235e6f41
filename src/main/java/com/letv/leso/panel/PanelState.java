package com.letv.leso.panel;

/**
 * What the result panel shows: nothing yet, a search loading, results, no result ("guess you
 * like"), or an error with a retry button.
 */
enum PanelState {
    BLANK,
    LOADING,
    SHOWING,
    EMPTY,
    ERROR
}
