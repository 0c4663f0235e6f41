/*
 * Single-method callback interface carrying a no-argument onFinish notification.
 */
package app.core;

public interface FinishCallback
{
    void onFinish();
}
