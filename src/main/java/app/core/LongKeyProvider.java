/*
 * Extends ClassProvider with a conversion of any object to a long key.
 */
package app.core;

public interface LongKeyProvider extends ClassProvider {
    long toLong(Object obj);
}
