/*
 * Receives an ad display's events: fetch, display, click, skip, close, finish, or an error
 * message.
 */
package app.core;

public interface AdCallback {
    void onError(String errorMessage);

    void onDisplaying();

    void onAdSkip();

    void onAdTerminate();

    void onAdTrigger();

    void onClick();

    void onClosed();

    void onFetch();

    void onFinish();
}
