/*
 * Declares a single-method test that decides whether a given File is accepted.
 */
package app.core;

import java.io.File;

public interface FileAcceptor {
    boolean accept(File f);
}
