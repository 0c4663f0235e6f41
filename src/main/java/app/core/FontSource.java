package app.core;

/**
 * Where a typeface comes from.
 */
public interface FontSource {
}
