package app.core;

import android.content.Context;

import java.io.File;

/**
 * What the recommendation beside an ad channel does: opens its app when a fit version is
 * installed, else downloads the app (OfflineRecommendManager) and installs it.
 */
public class OfflineRecommendController {

    /**
     * Told when the focus leaves the recommendation (left key).
     */
    public interface TaskCallback {
        void onNavigateBack();
    }

    public final Context context;
    public boolean downloading;

    public OfflineRecommendController(Context context) {
        this.context = context;
    }

    public boolean isInstalled(AppPromotionInfo recommend) {
        return AppUtils.isInstalled(context, recommend.getPackageName())
                && AppUtils.getVersionCode(context, recommend.getPackageName()) >= recommend.getUpVerCode();
    }

    public boolean open(AppPromotionInfo recommend) {
        return AppUtils.launchApp(context, recommend.getPackageName());
    }

    public void download(AppPromotionInfo recommend, final DownloadCallback progress) {
        downloading = true;
        OfflineRecommendManager.getInstance(context).download(recommend, new DownloadCallback() {
            @Override
            public void onStart() {
                progress.onStart();
            }

            @Override
            public void onProgress(long current, long total) {
                progress.onProgress(current, total);
            }

            @Override
            public void onSuccess(File file) {
                downloading = false;
                progress.onSuccess(file);
                AppUtils.installApk(context, file);
            }

            @Override
            public void onFailure(Throwable throwable) {
                downloading = false;
                progress.onFailure(throwable);
            }

            @Override
            public void onFinish() {
                progress.onFinish();
            }
        });
    }
}
