/*
 * Keeps a lazily created list of observers and calls onChanged on each, in registration order,
 * when notifyChanged runs; before any registration, unregister and notify do nothing, and
 * duplicates are notified twice.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class DataSetObservable {

    private List<DataSetObserver> observers;

    public void registerObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    public void notifyChanged() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
