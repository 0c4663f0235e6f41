/*
 * Downloads one exit-recommendation background picture through Glide off the main thread, then
 * records the outcome on the shared ExitAdManager. A success adds the picture URL to the manager's
 * adStore set, and a failure bumps failCount. In both cases the task calls showFrom with the next
 * index, so pictures are preloaded one after another rather than in parallel.
 */
package app.core;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.ralredor.tvcore.ad.model.ExitRecommend;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public class ExitAdPreloadTask extends SafeAsyncTask2 {
    public final ExitAdManager adManager;
    public final ExitRecommend recommend;
    public final int index;

    public ExitAdPreloadTask(ExitAdManager adManager, ExitRecommend recommend, int index) {
        this.adManager = adManager;
        this.recommend = recommend;
        this.index = index;
    }

    @Override
    public Object doInBackgroundSafely() {
        File bgFile = null;
        try {
            // Integer.MIN_VALUE is Glide's original-size marker, so the file is fetched at full
            // size. Any error, including interruption of get(), leaves bgFile null and counts as a
            // failure.
            bgFile = Glide.with(adManager.context)
                    .load(recommend.getBgPicUrl())
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Throwable ignored) {
        }
        return bgFile;
    }

    @Override
    public void onPostExecuteSafely(Object result) {
        File loadedImage = (File) result;
        try {
            Log.i("ExitAdManager", "onLoadingComplete:" + loadedImage);
            if (loadedImage != null) {
                // The set is created lazily on the first success and is copy-on-write, so readers
                // can walk it while later tasks add to it.
                if (adManager.adStore.picUrls == null) {
                    adManager.adStore.picUrls = new CopyOnWriteArraySet<>();
                }
                adManager.adStore.picUrls.add(recommend.getBgPicUrl());
            } else {
                // Preloading stops after three failed pictures (ExitAdManager.showFrom).
                adManager.failCount++;
            }
            // The chain continues whether or not this picture loaded.
            adManager.showFrom(index + 1);
        } catch (Throwable ignored) {
        }
    }
}
