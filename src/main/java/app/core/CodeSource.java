/*
 * Supplies a code string through one getter.
 */
package app.core;

public interface CodeSource {
    String getCode();
}
