package app.core;

/**
 * The screen that shows the red envelope once its info has arrived.
 */
public interface RedEnvelopeState {
}
