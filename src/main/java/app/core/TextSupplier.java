/*
 * A single-method interface that returns a CharSequence each time get is called.
 */
package app.core;

public interface TextSupplier {
	public CharSequence get();
}
