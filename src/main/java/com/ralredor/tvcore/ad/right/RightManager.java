/*
 * Runs a timed rotation of right-side ad materials. The data observer stores the latest AdRight,
 * and start schedules the first show on a main-looper handler after the configured delay. The
 * handler then alternates between showing a material for its duration and hiding it for the
 * interval. Each show picks the next valid material in list order, wrapping around, and hands it
 * to TaskManager through one shared task whose show and hide callbacks swap an image or video view
 * in the container. The cycle ends once the show count reaches the configured total or no material
 * is valid, and stop cancels it.
 */
package com.ralredor.tvcore.ad.right;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import app.core.Logger2;
import app.core.AdListenerRegistry;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.AdRight;
import com.ralredor.tvcore.ad.model.AdRightMaterial;
import com.ralredor.tvcore.display.task.Task;
import com.ralredor.tvcore.display.task.TaskManager;
import com.ralredor.tvcore.login.LoginManager;
import app.core.AppConfigManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class RightManager {
    private Context context;
    private static RightManager instance;

    private boolean started = false;
    private AdRight adRight;
    private AdRightMaterial currentMaterial;
    /**
     * Starts at -1 so that the first increment in showNextMaterial selects index 0.
     */
    private int materialIndex = -1;
    private RightHandler handler;
    private RightVideoView videoView;
    private RightImageView imageView;
    private RightView currentView;
    private RelativeLayout container;
    /**
     * Only ever incremented in this class, never reset, so the total-count limit applies across
     * start and stop calls.
     */
    private int showCount = 0;
    private boolean disabled = false;

    private RightManager(Context context) {
        this.context = context;
    }

    /**
     * The check passes when any material in the list is valid, so the cycle runs as long as at
     * least one entry can be shown.
     */
    private boolean hasPlayableMaterial() {
        if (adRight == null || adRight.getMaterials() == null || adRight.getMaterials().isEmpty()) {
            return false;
        }
        for (AdRightMaterial material : adRight.getMaterials()) {
            if (isMaterialValid(material)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static RightManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RightManager.class) {
                if (instance == null) {
                    instance = new RightManager(context);
                }
            }
        }
        return instance;
    }

    public AdListenerRegistry.AdListener getDataObserver() {
        return dataObserver;
    }

    public void start() {
        Logger2.d("RightManager", "play:" + hasPlayableMaterial());
        started = true;
        // started is set even when nothing is playable; in that case nothing is scheduled, and a
        // later data update does not schedule anything by itself, so start has to run again.
        if(hasPlayableMaterial()) {
            if (handler == null) {
                handler = new RightHandler(Looper.getMainLooper(), this);
            }
            // Clearing pending show and hide messages first keeps repeated start calls from
            // running two overlapping cycles.
            cancelMessages();

            Logger2.d("RightManager", "sendEmptyMessageDelayed:" + 1);
            handler.sendEmptyMessageDelayed(1, adRight.getDelayTime());
        }
    }

    public void stop() {
        started = false;
        // Hiding comes before cancelling, and started is already false, so a show message that
        // still fires returns without showing anything.
        hideMaterial();
        cancelMessages();
    }

    private void cancelMessages() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    private void showNextMaterial() {
        if (disabled) {
            return;
        }
        // Example with a total count of 3: after three shows, the fourth call clears
        // currentMaterial, so the handler schedules no hide and the cycle stops.
        if (!hasPlayableMaterial() || showCount >= adRight.getTotalCount()) {
            currentMaterial = null;
            cancelMessages();
            // 真的都无效了，就算了吧，
            return;
        }
        if (!started) {
            return;
        }
        List<AdRightMaterial> materials = adRight.getMaterials();

        // With three materials the visiting order is 0, 1, 2, then 2 becomes 3 and wraps back to
        // 0.
        materialIndex ++;
        if (materialIndex >= materials.size()) {
            materialIndex = 0;
        }
        if (materialIndex < 0) {
            materialIndex = 0;
        }
        // Example: with materials [A invalid, B valid] and the index at -1, A at 0 is skipped by
        // the recursive call and B at 1 is shown.
        AdRightMaterial material = materials.get(materialIndex);
        // The recursion ends at the next valid material, which hasPlayableMaterial has already
        // confirmed exists.
        if (!isMaterialValid(material)) {
            showNextMaterial();
            return;
        }
        currentMaterial = material;

        // The task is registered once under the right-ad tag and reused. Its callbacks read the
        // currentMaterial field when they run, not the material picked here. A new task is built
        // only when none is found or its target is null.
        Task t = TaskManager.find(TaskManager.RIGHT_AD_TAG);
        if (t == null || t.target == null) {
            t = new Task(container, TaskManager.RIGHT_AD_TAG, TaskManager.RIGHT_AD_PRIORITY) {
                @Override
                protected boolean show() {
                    if (currentMaterial == null) {
                        return false;
                    }
                    // Type 1 uses the image view and any other type uses the video view; each view
                    // is created on first need and then reused.
                    if (currentMaterial.getType() == 1) {
                        if (imageView == null) {
                            imageView = new RightImageView(context);
                        }
                        currentView = imageView;
                    } else {
                        if (videoView == null) {
                            videoView = new RightVideoView(context);
                        }
                        currentView = videoView;
                    }
                    // The count rises when the task's show callback runs, not when a material is
                    // picked.
                    showCount++;
                    currentView.bindMaterial(currentMaterial);
                    currentView.attach(container);
                    return true;
                }

                @Override
                protected boolean hide() {
                    if (currentView != null) {
                        currentView.detach(container);
                        return true;
                    }
                    return false;
                }
            };
            TaskManager.register(t);
        }
        TaskManager.activate(t);
    }

    /**
     * A material is valid when server time lies in the half-open window [start, end) and its type
     * matches the login state: type 2 only when logged in, type 1 only when logged out. Example:
     * with start 1000 and end 2000, time 1999 passes and 2000 fails.
     */
    private boolean isMaterialValid(AdRightMaterial material) {
        if (material == null) {
            return false;
        }
        long currentTime = AppConfigManager.instance.getServerTimeMillis();
        if (currentTime < material.getStartTime() || currentTime >= material.getEndTime()) {
            return false;
        }
        boolean success = false;
        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        if (isLogin && material.getType() == 2) {
            success = true;
        } else if (!isLogin && material.getType() == 1) {
            success = true;
        }
        return success;
    }

    public void hideMaterial() {
        TaskManager.deactivateByTag(TaskManager.RIGHT_AD_TAG);
    }

    /**
     * Only updates with index 1 and a non-null ad replace adRight. The running cycle reads the new
     * list on its next show but keeps materialIndex, so it continues from the old position and
     * wraps if the new list is shorter.
     */
    AdListenerRegistry.AdListener dataObserver = new AdListenerRegistry.AdListener() {
        @Override
        public void onAd(int index, Ad ad) {
            if (ad != null && index == 1) {
                RightManager.this.adRight = ad.getRight();
            }
        }
    };

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    /**
     * Bound to the main looper, so view changes happen on the UI thread. It holds the manager
     * weakly and drops messages once the manager is gone.
     */
    private static class RightHandler extends Handler {
        private WeakReference<RightManager> owner;

        RightHandler(Looper looper, RightManager manager) {
            super(looper);
            owner = new WeakReference<RightManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner == null || owner.get() == null) {
                return;
            }
            RightManager manager = owner.get();
            // 1: 显示下一个素材，展示时长后隐藏；2: 隐藏素材，间隔后再显示
            switch (msg.what) {
                case 1:
                    manager.showNextMaterial();
                    // When showNextMaterial picked nothing, currentMaterial is null and no hide is
                    // scheduled, which ends the cycle.
                    if (manager.currentMaterial != null) {
                        sendEmptyMessageDelayed(2, manager.currentMaterial.getDuration());
                    }
                    break;
                case 2:
                    manager.hideMaterial();
                    if (manager.adRight != null) {
                        sendEmptyMessageDelayed(1, manager.adRight.getInterval());
                    }
                    break;
            }
        }
    }
}
