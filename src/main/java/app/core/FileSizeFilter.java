package app.core;

import java.io.File;

public class FileSizeFilter implements FileMatcher {

    private final long size;

    public FileSizeFilter(long size) {
        this.size = size;
    }

    @Override
    public boolean accepts(File file) {
        // The threshold is the size given to the constructor; a file of exactly that length is not
        // large.
        return (file.length() > size);
    }
}
