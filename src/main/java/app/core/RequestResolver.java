/*
 * Resolves a task input or stream sink into a result, given isBag.
 */
package app.core;

public interface RequestResolver {
    TaskResult resolveTask(TaskInput taskInput, boolean isBag);
    StreamResult resolveStream(BufferedSink sink, boolean isBag);
}
