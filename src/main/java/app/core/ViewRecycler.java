package app.core;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the item views that scrolled out of a grid's visible range for reuse: views of
 * positions outside the adapter (transparent placeholders) in activeViews, the others in
 * scrapViews.
 */
public class ViewRecycler {
    public final GridViewContract host;
    public List<View> activeViews;
    public List<View> scrapViews;

    public ViewRecycler(GridViewContract host) {
        this.host = host;
    }

    /**
     * Child i of the layout shows position firstPosition + i; the children outside range are
     * taken out of the layout and kept.
     */
    public void recycle(LinearLayout layout, int firstPosition, IntRange range) {
        if (layout == null) {
            return;
        }
        int count = host.getAdapter() == null ? 0 : host.getAdapter().getItemsCount();
        int position = firstPosition;
        int i = 0;
        while (i < layout.getChildCount()) {
            if (position >= range.start && position <= range.getEnd()) {
                i++;
            } else {
                View view = layout.getChildAt(i);
                layout.removeViewAt(i);
                if (position >= 0 && position < count) {
                    scrapViews = add(scrapViews, view);
                } else {
                    activeViews = add(activeViews, view);
                }
            }
            position++;
        }
    }

    public View pollView(List<View> views) {
        if (views == null || views.isEmpty()) {
            return null;
        }
        return views.remove(0);
    }

    private static List<View> add(List<View> views, View view) {
        if (views == null) {
            views = new LinkedList<>();
        }
        views.add(view);
        return views;
    }
}
