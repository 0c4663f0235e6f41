package app.core;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes log lines to one file in a folder. Lines are kept in memory and written once 8 KB are
 * waiting or on flush. Files the file filter accepts are deleted when the file is opened; once the
 * large-file filter accepts the file it is moved to "name.bak" and a new one begun.
 */
public class LogWriter implements LogPrinter {
    public static final int BUFFER_SIZE = 8 * 1024;

    public final String folderPath;
    public final NameHolder nameHolder;
    public final FileAcceptor fileFilter;
    public final FileMatcher largeFileFilter;
    public final PatternLayout pattern;
    public final StringBuilder buffer = new StringBuilder();
    public FileOutputStream out;
    public File file;
    public volatile boolean enabled = true;

    public LogWriter(FileLogWriterBuilder builder) {
        folderPath = builder.folderPath;
        nameHolder = builder.nameHolder != null ? builder.nameHolder : LogDefaults.defaultNameHolder();
        fileFilter = builder.fileFilter != null ? builder.fileFilter : LogDefaults.defaultFileFilter();
        largeFileFilter = builder.largeFileFilter != null ? builder.largeFileFilter : LogDefaults.defaultLargeFileFilter();
        pattern = builder.pattern != null ? builder.pattern : LogDefaults.defaultPattern();
    }

    /**
     * Disabled, the writer drops new lines; what is waiting is still written on flush.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public synchronized void onResult(int level, String tag, String message) {
        if (!enabled) {
            return;
        }
        buffer.append(pattern.flatten(System.currentTimeMillis(), level, tag, message)).append('\n');
        if (buffer.length() >= BUFFER_SIZE) {
            flush(false);
        }
    }

    /**
     * Writes the waiting lines; with sync the file is also forced to the disk.
     */
    public synchronized void flush(boolean sync) {
        if (buffer.length() == 0) {
            return;
        }
        try {
            open();
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
            buffer.setLength(0);
            if (sync) {
                out.getFD().sync();
            }
            if (largeFileFilter.accepts(file)) {
                out.close();
                out = null;
                File backup = new File(file.getPath() + ".bak");
                backup.delete();
                file.renameTo(backup);
            }
        } catch (IOException e) {
            Log.e("FileLogWriter", "", e);
        }
    }

    public void open() throws IOException {
        if (out != null) {
            return;
        }
        File folder = new File(folderPath);
        folder.mkdirs();
        file = new File(folder, nameHolder.value);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.equals(file) && fileFilter.accept(f)) {
                    f.delete();
                }
            }
        }
        out = new FileOutputStream(file, true);
    }

    public static class FileLogWriterBuilder {
        public final String folderPath;
        public NameHolder nameHolder;
        public FileAcceptor fileFilter;
        public FileMatcher largeFileFilter;
        public PatternLayout pattern;

        public FileLogWriterBuilder(String folderPath) {
            this.folderPath = folderPath;
        }
    }
}
