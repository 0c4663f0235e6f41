/*
 * Declares an empty interface that has no methods, so implementing it requires nothing.
 */
package app.core;

public interface AlbumItemListener {
}
