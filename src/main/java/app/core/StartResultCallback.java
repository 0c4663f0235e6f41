/*
 * Declares two callbacks: a start notice and a result delivered as an untyped Object.
 */
package app.core;

public interface StartResultCallback {
    void onStart();

    void onResult(Object result);
}
