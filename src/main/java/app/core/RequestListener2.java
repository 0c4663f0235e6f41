package app.core;

/**
 * prepare takes a callback and returns an ActionModeBase; onStart and onEnd each receive one.
 */
public interface RequestListener2 {
    ActionModeBase prepare(ActionModeBase.ActionModeCallback callback);

    void onStart(ActionModeBase actionModeBase);

    void onEnd(ActionModeBase actionModeBase);
}
