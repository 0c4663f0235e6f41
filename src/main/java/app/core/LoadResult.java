/*
 * Holds a load outcome: either a value with its CacheEntry, or an exception, never both from these
 * constructors.
 */
package app.core;

public class LoadResult<T> {
    public final BaseException exception;
    public final CacheEntry errorInfo;
    public final T value;
    public long timestamp;
    public boolean cancelled;

    public LoadResult(T value, CacheEntry errorInfo) {
        this.timestamp = 0;
        this.cancelled = false;
        this.value = value;
        this.errorInfo = errorInfo;
        this.exception = null;
    }

    public LoadResult(BaseException exception) {
        this.timestamp = 0;
        this.cancelled = false;
        this.value = null;
        this.errorInfo = null;
        this.exception = exception;
    }

    /**
     * Success means only that no exception was given, so a null value built with the first
     * constructor still counts as success.
     */
    public boolean isSuccess() {
        return this.exception == null;
    }

    public interface LoadResultListener<T> {
        void onSuccess(LoadResult<T> loadResult);

        void onError(LoadResult<T> loadResult);
    }
}
