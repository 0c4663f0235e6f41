package com.letv.leso.report;

import android.util.SparseArray;

import com.letv.leso.model.SearchCategory;

import java.util.List;

/**
 * Names of the categories for the reports, as the search answers them.
 */
public final class CategoryNames {

    private static final SparseArray<String> names = new SparseArray<String>();

    private CategoryNames() {
    }

    public static synchronized void putAll(List<SearchCategory> categories) {
        if (categories != null) {
            for (SearchCategory c : categories) {
                names.put(c.getCategoryId(), c.getCategoryName());
            }
        }
    }

    /**
     * "-" for a category no answer has named.
     */
    public static synchronized String getName(int categoryId) {
        String name = names.get(categoryId);
        return name == null ? "-" : name;
    }
}
