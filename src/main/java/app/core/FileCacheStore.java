/*
 * Base for caches that keep one string in a file whose path the subclass supplies. writeToCache
 * replaces the file's whole content, and readFromCache returns it, or null when the file is
 * missing. I/O errors from either method escape unchecked through sneakyThrow.
 */
package app.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public abstract class FileCacheStore<T> {
    public Context appContext;
    public AdMarketManager storageType;

    public FileCacheStore(Context context) {
        this.appContext = context.getApplicationContext();
        // Reads the static AdMarketManager.instance once at construction, so a later reassignment
        // of that static is not seen by this store.
        this.storageType = AdMarketManager.instance;
    }

    /**
     * @return 缓存文件路径 / cache file path
     */
    public abstract String getCacheFilePath();

    /**
     * 将内容写入文件缓存 / write content to file cache
     */
    public void writeToCache(String content) {
        try {
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                File cacheFile = new File(getCacheFilePath());
                Logger2.log("Provider", "Cache file path : " + cacheFile.getAbsolutePath());
                if (!cacheFile.exists()) {
                    // createNewFile does not create parent directories, so the cache file's
                    // directory must already exist.
                    cacheFile.createNewFile();
                }
                // FileWriter without append truncates the file, so any earlier content is replaced
                // rather than extended.
                fileWriter = new FileWriter(cacheFile);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(content);
                bufferedWriter.flush();
            } catch (Throwable th) {
                // On failure both writers are closed before rethrowing; an exception from close
                // replaces the original one.
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
                throw th;
            }
            bufferedWriter.close();
            fileWriter.close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * 从文件缓存读取内容 / read content from file cache
     */
    public String readFromCache() {
        try {
            File cacheFile = new File(getCacheFilePath());
            if (!cacheFile.exists()) {
                return null;
            }
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            String result;
            try {
                fileReader = new FileReader(cacheFile);
                bufferedReader = new BufferedReader(fileReader);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are joined without separators, so a file holding a, a newline and b
                    // reads back as ab.
                    sb.append(line);
                }
                result = sb.toString();
            } catch (Throwable th) {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                throw th;
            }
            bufferedReader.close();
            fileReader.close();
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast is erased and never checked, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (E) thrown;
    }
}
