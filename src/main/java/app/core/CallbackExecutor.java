package app.core;

/**
 * Runs a request's result on the main thread.
 */
public class CallbackExecutor {
    public static final CallbackExecutor INSTANCE = new CallbackExecutor();

    public void execute(Runnable runnable) {
        BaseTask2.mainHandler.post(runnable);
    }
}
