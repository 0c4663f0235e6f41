package support;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The first and last visible items of a scrolled list, for telling when it reaches an end.
 */
public class ScrollTracker {
    public final RecyclerView recyclerView;

    public ScrollTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static ScrollTracker create(RecyclerView recyclerView) {
        return new ScrollTracker(recyclerView);
    }

    public int getItemCount() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getFirstVisible() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return recyclerView.getChildCount() == 0 ? -1 : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
    }

    public int getLastVisible() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        int count = recyclerView.getChildCount();
        return count == 0 ? -1 : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1));
    }
}
