/*
 * Implements the info listener; its constructor ignores the given player controller and stores
 * nothing.
 */
package app.core;

public class CallbackStub implements MediaPlayerEvents.InfoListener{
    public CallbackStub(PlayerController controller) {

    }
}
