/*
 * Callback pair signalling when something starts and when it stops.
 */
package app.core;

public interface StateListener {
    void onStart();

    void onStop();
}
