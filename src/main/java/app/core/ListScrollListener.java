package app.core;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Reports the items a ListView shows each time its scrolling comes to rest.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
    public final ListView listView;
    public final BaseListBuilder reporter;

    public ListScrollListener(ListView listView, BaseListBuilder reporter) {
        this.listView = listView;
        this.reporter = reporter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            Utils.reportListViewItems(listView, reporter);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
