package com.letv.leso.panel;

/**
 * What the suggestion panel lists: keywords searched before, or completions of the typed text
 * (the first of which is the typed text itself).
 */
enum SuggestionMode {
    HISTORY,
    KEYWORD_SUGGESTIONS
}
