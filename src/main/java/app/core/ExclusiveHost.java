package app.core;

/**
 * The side of the exclusive (member) login that the login report answers to.
 */
public interface ExclusiveHost {
}
