package com.ralrebex.log.log;

/**
 * Takes log lines while started and writes them to the store on flush.
 */
public interface LogBuffer {

    void start();

    void write(String log);

    void flush(LogCallback<Void> callback);

    void stop();
}
