/*
 * Loads the owning manager's float ad picture into its image view and reports the outcome. On
 * success it notifies loadCallback, then passes the ad data and the loaded model, as a string, to
 * showListener if one is set. On failure it logs, refreshes the FloatAdManager2 instance, and
 * reports the error message and a false show result.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvcore.ad.model.FloatAdEntity;

/**
 * 浮层广告图片加载器：加载图片并分发加载结果
 */
public class FloatAdLoader implements Runnable {
    public final FloatAdManager owner;

    public FloatAdLoader(FloatAdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        // owner.data must be a FloatAdEntity, or the cast throws before loading starts.
        Utils.loadImageWithListener(
                owner.context,
                ((FloatAdEntity) owner.data).getPicUrl(), // 广告图片URL
                owner.imageView,
                new ImageLoadCallback() {
                    @Override
                    public boolean onResourceReady(Drawable p0, Object p1, Target<Drawable> p2, DataSource p3, boolean p4) {
                        owner.loadCallback.onLoadSuccess();

                        String adImgUrl = "";
                        try {
                            // If the model is not a String, the cast fails and adImgUrl stays
                            // empty.
                            adImgUrl = (String) p1;
                        } catch (Exception e) {
                            // 类型转换失败，忽略
                        }

                        // 通知广告已展示
                        FloatAdManager.OnShowListener listener = owner.showListener;
                        if (listener != null) {
                            listener.onShow(owner.data, adImgUrl);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(Exception p0, Object p1, Target<Drawable> p2, boolean p3) {
                        // 加载失败：记录日志并刷新广告数据
                        AppLogger.e("BasePayFloatView", "load onLoadFailed");
                        FloatAdManager2.getInstance(owner.context).refresh();
                        // The exception's message is read here, so p0 must not be null.
                        owner.loadCallback.onLoadError(p0.getMessage());
                        owner.loadCallback.onShowResult(owner.context, false);
                        return false;
                    }

                    @Override
                    public void onStart() {
                    }
                }
        );
    }
}
