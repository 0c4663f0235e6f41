/*
 * Callback with two outcomes: onError carries no details, and onResult carries an untyped result
 * object.
 */
package app.core;

public interface ResultCallback4 {
    void onError();

    void onResult(Object result);
}
