package com.letv.leso.panel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.letv.leso.manager.DeviceInfo;
import com.letv.leso.model.Suggestion;

import java.util.List;

/**
 * Puts the search's suggestions (DeviceInfo.MSG_SUGGESTIONS) into the suggestion panel; the
 * "clear history" entry shows only under a history list.
 */
class SuggestionHandler extends Handler {

    private final SearchSuggestionPanel panel;

    SuggestionHandler(SearchSuggestionPanel panel) {
        super(Looper.getMainLooper());
        this.panel = panel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what != DeviceInfo.MSG_SUGGESTIONS) {
            return;
        }
        List<Suggestion> suggestions = (List<Suggestion>) msg.obj;
        panel.suggestionMode = msg.arg1 == 1 ? SuggestionMode.KEYWORD_SUGGESTIONS : SuggestionMode.HISTORY;
        panel.suggestionAdapter.setSuggestions(suggestions);
        panel.suggestionAdapter.notifyDataSetChanged();
        boolean history = panel.suggestionMode == SuggestionMode.HISTORY && suggestions != null && !suggestions.isEmpty();
        panel.clearHistoryView.setVisibility(history ? View.VISIBLE : View.GONE);
    }
}
