/*
 * Process-wide singleton that tracks the offline recommended app whose download it last queued.
 * Building it ensures an offline directory under the app's files dir. download drops the task of
 * any earlier, different recommendation, then registers the new APK with DownloadTaskManager at a
 * path from DrainageDownloader and remembers it.
 */
package app.core;

import android.content.Context;

import java.io.File;

public class OfflineRecommendManager {

    private static final String CLASS_NAME = "OfflineRecommendManager";
    private static final String OFFLINE_DIRECTORY = "offline";
    public static volatile OfflineRecommendManager instance;
    public Context context;
    public AppPromotionInfo recommend;

    public OfflineRecommendManager(Context context) {
        this.context = context;
        StringUtils2.ensureDirectory(new File(context.getFilesDir().getAbsolutePath() + File.separator + OFFLINE_DIRECTORY));
    }

    public static OfflineRecommendManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineRecommendManager.class) {
                if (instance == null) {
                    // The first caller's context is kept for the life of the instance, and
                    // contexts passed later are ignored.
                    instance = new OfflineRecommendManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 下载离线推荐应用，并移除之前的下载任务
     */
    public void download(AppPromotionInfo recommend, DownloadCallback callback) {
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
        // Passing the same object again keeps its task. A different object, or null, removes the
        // old task by its MD5 key.
        if (this.recommend != null && this.recommend != recommend) {
            taskManager.removeTask(this.recommend.getMd5());
            this.recommend = null;
        }
        if (recommend == null) {
            LogUtil.w(CLASS_NAME, "offline recommend is null!");
            return;
        }
        File file = DrainageDownloader.getInstance().getSaveFile(recommend);
        if (file == null) {
            LogUtil.w(CLASS_NAME, "can't get save location!");
            return;
        }
        // The MD5 fills both of the next two arguments, and removeTask later uses that same MD5 to
        // drop this task.
        taskManager.addTask(recommend.getApk(), recommend.getMd5(), recommend.getMd5(),
                recommend.getApkSize(), file.getAbsolutePath(), true, callback);
        // Recorded only after the task is added, so either early return leaves no recommendation
        // tracked.
        this.recommend = recommend;
    }
}
