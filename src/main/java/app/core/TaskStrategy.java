package app.core;

/**
 * A download task's strategy, handed to the downloader with the task.
 */
public interface TaskStrategy {
}
