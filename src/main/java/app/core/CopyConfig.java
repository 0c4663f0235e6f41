package app.core;

/**
 * How StreamCopier copies: the size of its buffer.
 */
public class CopyConfig {
    public int bufferSize = 8192;
}
