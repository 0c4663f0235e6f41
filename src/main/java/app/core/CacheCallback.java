package app.core;

/**
 * The splash's reader of the red envelope answer: the first commit's RedEnvelopeInfoConverter
 * under the name the splash gives it.
 */
public class CacheCallback extends RedEnvelopeInfoConverter {
}
