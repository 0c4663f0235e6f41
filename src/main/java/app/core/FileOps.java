package app.core;

import java.io.File;
import java.io.IOException;

/** Low-level file operations. */
public interface FileOps {

    FileOps DEFAULT = new FileOps() {
        @Override
        public void delete(File file) throws IOException {
            // A file that is already absent counts as deleted. An IOException is thrown only when
            // the file still exists after the attempt.
            if (file.delete() || !file.exists()) {
                return;
            }
            throw new IOException("failed to delete " + file);
        }

        @Override
        public void deleteContents(File directory) throws IOException {
            // If we can't list files, it either isn't a readable directory or an I/O
            // problem has occurred.
            File[] files = directory.listFiles();
            if (files == null) {
                throw new IOException("not a readable directory: " + directory);
            }
            // Subdirectories are emptied before their own delete, since File.delete fails on a
            // directory that is not empty. The first failure stops the walk and leaves the
            // remaining files in place. The directory itself is kept.
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
            }
        }

        @Override
        public void rename(File from, File to) throws IOException {
            // Any existing target is removed first, and a missing target is not an error. If
            // renameTo then fails, the old target is already gone.
            delete(to);
            if (!from.renameTo(to)) {
                throw new IOException("failed to rename " + from + " to " + to);
            }
        }
    };

    /**
     * Deletes {@code file} or throws an {@link IOException} that describes why it cannot be deleted.
     * A file that doesn't exist is not an error.
     */
    void delete(File file) throws IOException;

    /** Deletes the contents of {@code dir}. Throws an IOException if any file could not be deleted, or if {@code dir} is not a readable directory. */
    void deleteContents(File directory) throws IOException;

    /** Renames {@code from} to {@code to}, deleting {@code to} first. */
    void rename(File from, File to) throws IOException;
}
