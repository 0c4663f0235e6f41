/*
 * Base class for caches kept as one text file at the path a subclass gives through getCachePath.
 * readCache returns null when the file is missing; otherwise it returns the file's lines joined
 * without their line breaks. writeCache creates the file when needed and replaces its whole
 * content. Both methods close their streams in finally blocks and pass any IOException to the
 * caller.
 */
package app.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public abstract class FileCache<T> {

    public Context appContext;
    public AdMarketManager storage;

    public FileCache(Context context) {
        // Keeps the application context instead of the caller's, so a short-lived context is not
        // retained by the cache.
        this.appContext = context.getApplicationContext();
        this.storage = AdMarketManager.instance;
    }

    public String readCache() throws IOException {
        String cachePath = getCachePath();
        File file = new File(cachePath);
        if (!file.exists()) {
            return null;
        }
        FileReader reader = null;
        BufferedReader bufReader = null;
        try {
            reader = new FileReader(file);
            bufReader = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                // readLine strips line terminators, so a file holding "a" and "b" on two lines
                // reads back as "ab".
                builder.append(line);
            }
            return builder.toString();
        } finally {
            if (bufReader != null) {
                bufReader.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }

    public void writeCache(String str) throws IOException {
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            File file = new File(getCachePath());
            ElinkLogger.debug("Provider", "Cache file path : " + file.getAbsolutePath());
            if (!file.exists()) {
                // createNewFile fails if the parent directory is missing, and the FileWriter below
                // throws in that case.
                file.createNewFile();
            }
            // A FileWriter opened without the append flag truncates the file, so each write
            // replaces the previous cache.
            fileWriter = new FileWriter(file);
            writer = new BufferedWriter(fileWriter);
            writer.write(str);
            writer.flush();
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (fileWriter != null) {
                fileWriter.close();
            }
        }
    }

    public abstract String getCachePath();
}
