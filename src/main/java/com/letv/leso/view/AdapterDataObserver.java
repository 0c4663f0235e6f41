package com.letv.leso.view;

import android.database.DataSetObserver;

/**
 * Rebinds a SuggestionListView's children when its adapter's data change.
 */
class AdapterDataObserver extends DataSetObserver {

    private final SuggestionListView listView;

    AdapterDataObserver(SuggestionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.syncWithAdapter();
    }

    @Override
    public void onInvalidated() {
        listView.syncWithAdapter();
    }
}
