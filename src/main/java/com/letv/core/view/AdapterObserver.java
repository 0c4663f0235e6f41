package com.letv.core.view;

import android.database.DataSetObserver;

/**
 * Rebuilds a PageGridView when its adapter's data change.
 */
class AdapterObserver extends DataSetObserver {

    private final PageGridView gridView;

    AdapterObserver(PageGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onChanged() {
        gridView.handler.sendEmptyMessage(1);
    }

    @Override
    public void onInvalidated() {
        gridView.reset();
        gridView.handler.sendEmptyMessage(1);
    }
}
