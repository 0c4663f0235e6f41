/*
 * Wraps a single Observer reference, fixed at construction; Observer declares no methods.
 */
package app.core;

public class ObserverHolder {
    public final Observer observer;

    public interface Observer {
    }

    public ObserverHolder(Observer observer) {
        this.observer = observer;
    }
}
