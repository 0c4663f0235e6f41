/*
 * An interface with no members, plus a member-free default implementation.
 */
package app.core;

public interface LogSink {

    public final static class DefaultImpl implements LogSink {
    }
}
