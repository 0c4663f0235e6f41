package app.core;

import java.util.ArrayList;

/**
 * The data side of a card list (read by CardAdapter): the presenter that builds and binds its
 * cards ({@code holder.config}) and the observers told when the data changes.
 */
public abstract class ListBase {
    public final ConfigHolder2 holder;
    public final ArrayList<DataObserver> observers = new ArrayList<>();

    public ListBase(TransitionHelper presenter) {
        this.holder = new ConfigHolder2(presenter);
    }

    public void registerObserver(DataObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyChanged() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onChanged();
        }
    }

    public abstract static class DataObserver {
        public abstract void onChanged();
    }
}
