package com.letv.leso.panel;

import com.letv.leso.model.Suggestion;

/**
 * Told when a suggestion is chosen, dropped, or the suggestions are cleared.
 */
public interface SuggestionListener {
    void setSuggestion(Suggestion suggestion);

    void clearSuggestion(Suggestion suggestion);

    void onDismiss();
}
