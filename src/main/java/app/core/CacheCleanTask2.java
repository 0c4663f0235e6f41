/*
 * Runnable that saves a JSON config to the owner's file and then removes a second file, holding
 * HeaderStore's shared lock during the removal.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Writes the config and, once that succeeds, deletes the file at the given path.
 */
public class CacheCleanTask2 implements Runnable {
    public final String path;
    public final JSONObject config;
    public final HeaderStore owner;

    public CacheCleanTask2(HeaderStore owner, JSONObject config, String path) {
        this.owner = owner;
        this.config = config;
        this.path = path;
    }

    @Override
    public void run() {
        // If writing fails, nothing is deleted and the file at path stays; a null or empty path
        // also skips deletion.
        if (StringUtils2.writeFile(owner.fileInfo.getPath(), config.toString().getBytes())) {
            synchronized (HeaderStore.LOCK) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }
}
