package com.letv.leso.panel;

/**
 * Told each time the text of the search box changes.
 */
public interface KeywordChangeListener {
    void onKeywordChanged(String keyword);
}
