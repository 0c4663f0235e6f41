/*
 * An empty marker interface.
 */
package app.core;

public interface Sentinel {}
