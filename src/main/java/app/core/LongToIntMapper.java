/*
 * Maps a long key to an int index. It has a single abstract method, so a lambda can implement it.
 */
package app.core;

public interface LongToIntMapper {
    int toIndex(long key);
}
