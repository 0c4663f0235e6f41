/*
 * Opens a file in read-write mode and exposes its descriptor and a buffered output stream on that
 * same descriptor, so buffered writes go to the RandomAccessFile's file at its current position.
 * An IOException while opening is rethrown as a ParcelableException.
 */
package app.core;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileWriter2 {
    public FileDescriptor fd;
    public RandomAccessFile file;
    public BufferedOutputStream out;

    public FileWriter2(File f) throws ParcelableException {
        try {
            this.file = new RandomAccessFile(f, "rw");
            this.fd = this.file.getFD();
            this.out = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
        } catch (IOException e) {
            throw new ParcelableException(1039, e);
        }
    }

    public void close() throws IOException {
        // Closing the buffered stream first flushes pending bytes before the shared file is
        // closed.
        this.out.close();
        if (this.file != null) {
            this.file.close();
        }
    }
}
