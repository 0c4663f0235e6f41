package app.core;

public interface ApiRequestListener extends BaseListener {

    /**
     * Receives the state owner together with a StateTracker event.
     */
    void onRequest(StateOwner owner, StateTracker.Event event);
}
