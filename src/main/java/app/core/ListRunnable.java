/*
 * Defers a call to ListUtil.dispatch with the held list and the argument 4 until this Runnable is
 * run.
 */
package app.core;

import java.util.ArrayList;

public final class ListRunnable implements Runnable {

    public final ArrayList list;

    public ListRunnable(ArrayList list) {
        this.list = list;
    }

    @Override
    public void run() {
        ListUtil.dispatch(list, 4);
    }
}
