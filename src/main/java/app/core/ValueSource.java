/*
 * Declares string lookup by key, plus size and reset operations.
 */
package app.core;

public interface ValueSource {
	String lookup(String key);

	int size();

	void reset();
}
