package app.core;

/**
 * Hands jobs to be run and reports each finished job's index to its callback.
 */
public class TaskDispatcher {
    public ResponseCallback callback;

    /** A unit of work that TaskRunner runs. */
    public interface Job {
        void execute();
    }
}
