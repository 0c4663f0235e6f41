package app.core;

import android.content.Context;

import java.io.File;

/**
 * A folder that user channel files are imported from, such as a mounted USB drive.
 */
public class ChannelSource {
    public final Context appContext;
    public final String dirPath;

    public ChannelSource(Context context, String dirPath) {
        this.appContext = context.getApplicationContext();
        this.dirPath = dirPath;
    }

    public File getFile(String name) {
        return new File(dirPath, name);
    }
}
