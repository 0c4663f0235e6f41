package app.core;

/**
 * Mutable record of a task's url, name, path, finished flag, retry count, state and size.
 */
public class TaskRecord {
    public String url;
    public String name;
    public String path;
    public boolean finished;
    public int retries;
    public int state;
    public long size;
}
