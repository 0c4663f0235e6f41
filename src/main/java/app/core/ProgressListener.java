package app.core;

/**
 * Receives progress as an int; its range is set by the caller.
 */
public interface ProgressListener {
    void onProgress(int i);
}
