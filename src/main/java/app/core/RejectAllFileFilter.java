/*
 * A FileAcceptor whose accept returns false for every path, including null.
 */
package app.core;

import java.io.File;

/**
 * Rejects all files.
 */
public class RejectAllFileFilter implements FileAcceptor {
    
    @Override
    public boolean accept(File pathname) {
        return false;
    }
}
