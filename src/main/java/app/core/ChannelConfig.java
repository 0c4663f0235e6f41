package app.core;

/**
 * A channel entry waiting in a PendingQueue.
 */
public class ChannelConfig {
}
