/*
 * Accepts a file only when its length is at least 1,048,576 bytes (1024 × 1024).
 */
package app.core;

import java.io.File;

public final class LargeFileFilter implements FileMatcher {

    @Override
    public boolean accepts(File file) {
        // 1MB
        return file.length() >= 1024 * 1024;
    }
}
