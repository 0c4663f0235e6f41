package app.core;

import android.widget.ListView;

/**
 * Reports the items a ListView shows once it is laid out.
 */
public class ListExposureTask implements Runnable {
    public final ListView listView;
    public final BaseListBuilder reporter;

    public ListExposureTask(ListView listView, BaseListBuilder reporter) {
        this.listView = listView;
        this.reporter = reporter;
    }

    @Override
    public void run() {
        Utils.reportListViewItems(listView, reporter);
    }
}
