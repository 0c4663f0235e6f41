/*
 * Empty abstract base class that has only a public no-argument constructor and holds no state.
 */
package app.core;

public abstract class AbstractCodecBase {
    public AbstractCodecBase() {
    }
}
