/*
 * Deprecated subtype of DataCallback that adds no methods.
 */
package app.core;

@Deprecated
public interface LegacyCallback extends DataCallback {
}
