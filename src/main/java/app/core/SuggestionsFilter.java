/*
 * Feeds search suggestions through android.widget.Filter. performFiltering queries the search
 * manager and wraps the cursor in FilterResults, and publishResults hands a new cursor to the
 * adapter. The adapter field is typed by an empty callback interface but is cast to
 * SuggestionsAdapter and BaseCursorAdapter, so the object passed in must be both.
 */
package app.core;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public class SuggestionsFilter extends Filter {

    public interface AdapterCallback {
    }

    public AdapterCallback adapter;

    public SuggestionsFilter(AdapterCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((SuggestionsAdapter) adapter).convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = null;
        SuggestionsAdapter adapter1 = (SuggestionsAdapter) adapter;
        if (adapter1 == null) {
            throw new NullPointerException();
        }
        //仅在搜索框可见时查询
        if (adapter1.searchView.getVisibility() == View.VISIBLE && adapter1.searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                // A null constraint is queried as an empty string, and at most 50 suggestions are
                // requested.
                String text = constraint == null ? "" : constraint.toString();
                cursor = adapter1.getSearchManagerSuggestions(adapter1.searchable, text, 50);
                if (cursor != null) {
                    // Calling getCount inside the try means any exception it raises is logged and
                    // turned into an empty result.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        // When the search view is hidden or the query failed, the results report zero rows and
        // null values.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((BaseCursorAdapter) adapter).cursor;
        Object values = results.values;
        // A null result, or the cursor the adapter already holds, leaves the adapter unchanged, so
        // an empty query result does not clear the suggestions already shown.
        if (values != null && values != oldCursor) {
            ((SuggestionsAdapter) adapter).changeCursor((Cursor) values);
        }
    }
}
