/*
 * Base class that calls onChanged on each observer in the list, in list order; a null list means
 * nothing is notified.
 */
package app.core;

import android.database.DataSetObserver;

import java.util.Iterator;
import java.util.List;

public abstract class ChangeNotifier {
    public List<DataSetObserver> observers;

    public void notifyChanged() {
        if (this.observers != null) {
            Iterator<DataSetObserver> iterator = this.observers.iterator();

            while (iterator.hasNext()) {
                DataSetObserver o = iterator.next();
                o.onChanged();
            }
        }

    }
}
