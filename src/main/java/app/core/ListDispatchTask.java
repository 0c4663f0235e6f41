/*
 * Runnable that passes its captured list to ListUtil.dispatch with the fixed value 4 when run.
 */
package app.core;

import java.util.ArrayList;

/**
 * 列表分发任务
 **/
public final class ListDispatchTask implements Runnable {
    public final ArrayList items;

    public ListDispatchTask(ArrayList items) {
        this.items = items;
    }

    @Override
    public void run() {
        ListUtil.dispatch(this.items, 4);
    }
}
