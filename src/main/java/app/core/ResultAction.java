/*
 * Enum with exactly two constants, RETURN and CONTINUE, and no further state.
 */
package app.core;

public enum ResultAction {
    RETURN,

    CONTINUE,

}
