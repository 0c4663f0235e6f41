package app.core;

import android.view.View;

import com.ralredor.tvcore.R;

/**
 * Wraps an item view's focus listener: a focus gained sends the select event of the item
 * position in the view's tag_event, then the wrapped listener runs.
 */
public class FocusChangeListenerWrapper implements View.OnFocusChangeListener {
    public final View.OnFocusChangeListener delegate;
    public final ItemFocusCallback callback;

    public FocusChangeListenerWrapper(View.OnFocusChangeListener delegate, ItemFocusCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    /**
     * The listener under all wrappers; may be null.
     */
    public View.OnFocusChangeListener unwrap() {
        if (delegate instanceof FocusChangeListenerWrapper) {
            return ((FocusChangeListenerWrapper) delegate).unwrap();
        }
        return delegate;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Object tag = v.getTag(R.id.tag_event);
        if (hasFocus && callback != null && callback.reporter != null && tag instanceof Integer) {
            callback.reporter.onItemFocused((Integer) tag);
        }
        if (delegate != null) {
            delegate.onFocusChange(v, hasFocus);
        }
    }
}
