package app.core;

/**
 * The result of mapping a value.
 */
public interface MappedValue {
}
