package app.core;

/**
 * Told about the channels of a share code that ShareCodeManager fetches.
 */
public interface ChannelFetchListener {
}
