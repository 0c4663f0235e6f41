/*
 * Declares a single method through which an implementer reports how many items it holds.
 */
package app.core;

public interface ItemCountProvider {
    int getItemsCount();
}
