/*
 * A Runnable that, when run, passes the stored grid view and list builder to
 * Utils.reportHorizontalGridItems, so that call can be posted or scheduled.
 */
package app.core;

import androidx.leanback.widget.HorizontalGridView;

public final class GridAttachTask implements Runnable {

    public final HorizontalGridView gridView;

    public final BaseListBuilder listener;

    public GridAttachTask(HorizontalGridView gridView, final BaseListBuilder listener) {
        this.gridView = gridView;

        this.listener = listener;
    }

    @Override
    public void run() {
        Utils.reportHorizontalGridItems(gridView, listener);
    }
}
