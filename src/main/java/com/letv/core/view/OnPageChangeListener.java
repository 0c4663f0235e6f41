package com.letv.core.view;

/**
 * Told by a PageGridView when its current page changes.
 */
public interface OnPageChangeListener {
    void onPageChanged(int currentPage, int pageCount);
}
