package core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the views that show pay state that it changed.
 */
public class PayStateNotifier {
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public interface Listener {
        void onPayStateChanged();
    }
}
