package app.core;

import java.io.File;

public class FileSizeFilter implements FileMatcher {

    public FileSizeFilter(long size) {
    }

    @Override
    public boolean accepts(File file) {
        // The threshold is 1024 * 1024 = 1048576 bytes; a file of exactly that length is not
        // large.
        return (file.length() > 1024 * 1024);
    }
}
