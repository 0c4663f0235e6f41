package com.belviza.tvlive2.provider;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.base.util.TextFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A server document kept in a cache file: loaded from the cache first, then from the server,
 * whose answer replaces the cache.
 *
 * @param <T> the parsed document
 */
public abstract class CachedDataProvider<T> {

    protected final Context context;
    protected final ServerConfig config = ServerConfig.getInstance();

    protected CachedDataProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The document's address. */
    public abstract String getUrl();

    /** The cache file's path. */
    protected abstract String getCachePath();

    /** The document of the text, or null. */
    protected abstract T parseResponse(String response);

    /** Hands the document to its users (a null one is dropped). */
    public abstract void saveResponse(T response);

    /** The cached text, "" when there is none. */
    protected String readCache() throws IOException {
        File file = new File(getCachePath());
        return file.isFile() ? TextFileUtils.readText(file) : "";
    }

    protected void writeCache(String content) {
        try (FileOutputStream out = new FileOutputStream(getCachePath())) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error("CachedDataProvider", "write " + getCachePath(), e);
        }
    }

    /** The server's answer: cached, then handed on when it parses. */
    protected void onNetworkResponse(String response) {
        T parsed = parseResponse(response);
        if (parsed != null) {
            writeCache(response);
            saveResponse(parsed);
        }
    }
}
