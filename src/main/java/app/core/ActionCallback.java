/*
 * Callback interface with one no-argument method, onComplete, for signalling completion.
 */
package app.core;

public interface ActionCallback {

    void onComplete();
}
