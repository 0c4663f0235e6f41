/*
 * A completion callback with a no-argument form and a form that carries a result object.
 */
package app.core;

public interface Callback {
    void onComplete();
    void onComplete(Object obj);
}
