package app.core;

/**
 * A source of the splash data; DataHolder hands on its presenter through it.
 */
public interface DataSource {
}
