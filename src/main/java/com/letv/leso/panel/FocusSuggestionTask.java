package com.letv.leso.panel;

import com.letv.leso.model.Suggestion;

/**
 * Hands a suggestion that has kept focus for a second to the panel's listeners, so its results
 * show without a click.
 */
class FocusSuggestionTask implements Runnable {

    private final SearchSuggestionPanel panel;
    private Suggestion suggestion;

    FocusSuggestionTask(SearchSuggestionPanel panel) {
        this.panel = panel;
    }

    void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public void run() {
        if (suggestion == null) {
            return;
        }
        for (SuggestionListener l : panel.suggestionListeners) {
            l.setSuggestion(suggestion);
        }
    }
}
