package app.core;

/**
 * A screen's presenter as its activity holds it.
 */
public interface PresenterContract {

    void start();
}
