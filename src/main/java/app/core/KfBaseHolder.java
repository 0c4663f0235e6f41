/*
 * Empty subclass of AbstractCodecBase that adds no state or behavior of its own.
 */
package app.core;

public class KfBaseHolder extends AbstractCodecBase {
}
