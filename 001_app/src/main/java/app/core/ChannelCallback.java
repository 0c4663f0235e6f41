package app.core;

/**
 * The live screen as AdManager sees it: an ad that jumps to a channel plays it there.
 */
public interface ChannelCallback {
}
