package app.core;

/**
 * Base for observables that forward to the source they were built with.
 */
public abstract class ForwardingBase extends Observable {

    public final Source source;

    public ForwardingBase(Source source) {
        this.source = source;
    }

}
