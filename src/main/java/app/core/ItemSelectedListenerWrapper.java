package app.core;

import android.view.View;
import android.widget.AdapterView;

/**
 * Wraps a ListView's selection listener: each selection sends the select event of the position,
 * then the wrapped listener runs.
 */
public class ItemSelectedListenerWrapper implements AdapterView.OnItemSelectedListener {
    public final AdapterView.OnItemSelectedListener delegate;
    public final ListItemSelectedCallback callback;

    public ItemSelectedListenerWrapper(AdapterView.OnItemSelectedListener delegate, ListItemSelectedCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    public AdapterView.OnItemSelectedListener unwrap() {
        if (delegate instanceof ItemSelectedListenerWrapper) {
            return ((ItemSelectedListenerWrapper) delegate).unwrap();
        }
        return delegate;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (callback != null && callback.reporter != null) {
            callback.reporter.onItemFocused(position);
        }
        if (delegate != null) {
            delegate.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (delegate != null) {
            delegate.onNothingSelected(parent);
        }
    }
}
