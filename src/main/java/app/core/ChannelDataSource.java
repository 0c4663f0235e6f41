/*
 * Adds nothing to TypefaceSource; it gives that contract this name.
 */
package app.core;

public interface ChannelDataSource extends TypefaceSource {
}
