package app.core;

import androidx.leanback.widget.VerticalGridView;

/**
 * Reports the items a VerticalGridView shows once it is laid out.
 */
public class VerticalGridExposureTask implements Runnable {
    public final VerticalGridView gridView;
    public final BaseListBuilder reporter;

    public VerticalGridExposureTask(VerticalGridView gridView, BaseListBuilder reporter) {
        this.gridView = gridView;
        this.reporter = reporter;
    }

    @Override
    public void run() {
        Utils.reportVerticalGridItems(gridView, reporter);
    }
}
