package app.core;

/**
 * A download task's dependency, handed to the downloader with the task.
 */
public interface TaskDepend {
}
