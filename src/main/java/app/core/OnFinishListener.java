/*
 * Single-method callback whose onFinish takes no arguments and returns nothing.
 */
package app.core;

public interface OnFinishListener {
    void onFinish();
}
