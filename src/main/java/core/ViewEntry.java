package core;

import android.view.View;

/**
 * A view of the navigation stack, made visible at most `limit` times.
 */
public class ViewEntry extends NavigationEntry {
    public final int limit;
    public int count;

    public ViewEntry(View view, String tag, int limit) {
        super(view, tag, 3);
        this.limit = limit;
    }

    @Override
    public boolean isShowable() {
        return super.isShowable() && count < limit;
    }

    @Override
    protected boolean show() {
        View view = (View) get();
        if (view == null || count >= limit) {
            return false;
        }
        count++;
        view.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    protected boolean hide() {
        View view = (View) get();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        view.setVisibility(View.GONE);
        return true;
    }
}
