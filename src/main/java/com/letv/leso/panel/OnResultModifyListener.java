package com.letv.leso.panel;

/**
 * What the result panel asks of the search: search again, search another category, or fetch a
 * further page (the answer is the offset of that page's first item).
 */
public interface OnResultModifyListener {
    void onRetry();

    void onCategorySelected(int categoryId);

    int getPageOffset(int page);
}
