package app.core;

/**
 * A download task's interceptor, handed to the downloader with the task.
 */
public interface TaskInterceptor {
}
