/*
 * Callback with one method for a successful outcome and one for a failure.
 */
package app.core;

public interface InstallCallback {

    void onSuccess();

    void onFailure();
}
