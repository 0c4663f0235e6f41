/*
 * Passes the ListView to ViewWrapper and also keeps a reference typed as ListView.
 */
package app.core;

import android.widget.ListView;

public class ListViewWrapper extends ViewWrapper {
    public final ListView listView;

    public ListViewWrapper(ListView container) {
        super(container);
        this.listView = container;
    }
}
