/*
 * File matcher that rejects every file, whatever the argument.
 */
package app.core;

import java.io.File;

public class NoOpFileFilter implements FileMatcher {
    @Override
    public boolean accepts(File file) {
        return false;
    }

}
