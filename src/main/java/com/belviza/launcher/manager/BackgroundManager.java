package com.belviza.launcher.manager;

import android.content.Context;

import com.belviza.base.util.FileUtils;
import com.ralredor.tvlive2.app.LiveApplication;

import java.io.File;

/**
 * The splash's background picture: the file "background" of the splash folder, when one was put
 * there.
 */
public class BackgroundManager {

    private static final BackgroundManager INSTANCE = new BackgroundManager();
    private Context context;

    public static synchronized void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static BackgroundManager getInstance() {
        return INSTANCE;
    }

    /** The picture's path, "" when there is none (or no context to find it yet). */
    public String getBackgroundPath() {
        Context ctx = context != null ? context : LiveApplication.appContext;
        if (ctx == null) {
            return "";
        }
        File file = new File(FileUtils.getInternalDir(ctx, "splash"), "background");
        return file.isFile() ? file.getAbsolutePath() : "";
    }
}
