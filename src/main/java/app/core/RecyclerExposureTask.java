package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the items a RecyclerView shows once it is laid out.
 */
public class RecyclerExposureTask implements Runnable {
    public final RecyclerView recyclerView;
    public final BaseListBuilder reporter;

    public RecyclerExposureTask(RecyclerView recyclerView, BaseListBuilder reporter) {
        this.recyclerView = recyclerView;
        this.reporter = reporter;
    }

    @Override
    public void run() {
        Utils.reportRecyclerViewItems(recyclerView, reporter);
    }
}
