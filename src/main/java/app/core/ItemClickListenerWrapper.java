package app.core;

import android.view.View;
import android.widget.AdapterView;

/**
 * Wraps a ListView's item click listener: each click sends the click event of the position, then
 * the wrapped listener runs.
 */
public class ItemClickListenerWrapper implements AdapterView.OnItemClickListener {
    public final AdapterView.OnItemClickListener delegate;
    public final ListItemClickCallback callback;

    public ItemClickListenerWrapper(AdapterView.OnItemClickListener delegate, ListItemClickCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    public AdapterView.OnItemClickListener unwrap() {
        if (delegate instanceof ItemClickListenerWrapper) {
            return ((ItemClickListenerWrapper) delegate).unwrap();
        }
        return delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callback != null && callback.reporter != null) {
            callback.reporter.onItemClicked(position);
        }
        if (delegate != null) {
            delegate.onItemClick(parent, view, position, id);
        }
    }
}
