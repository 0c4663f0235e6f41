/*
 * Filter callback: accepts decides whether a given File is included.
 */
package app.core;

import java.io.File;

public interface FileMatcher {

	public boolean accepts(File file);
}
