package core;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowMaterial;

import shared.ImageLoader;

/**
 * The flow ad over a channel: its image in the ad container until it is closed or the Right key
 * opens it.
 */
public class FlowAdHelper {
    public Context context;
    public Object host;
    public Runnable callback;
    public FrameLayout container;
    public FlowInfo flowInfo;
    public ImageView imageView;

    public FlowAdHelper(Context context, Object host) {
        this.context = context;
        this.host = host;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public boolean showAd(Application application, Context activity, FlowInfo flowInfo, FrameLayout container, String msg) {
        if (flowInfo == null || container == null) {
            return false;
        }
        dismiss();
        this.flowInfo = flowInfo;
        this.container = container;
        imageView = new ImageView(activity);
        container.addView(imageView);
        container.setVisibility(View.VISIBLE);
        String image = flowInfo.getMaterial() == null || flowInfo.getMaterial().isEmpty() || flowInfo.getMaterial().get(0).extra == null
                ? null : flowInfo.getMaterial().get(0).extra.get(FlowMaterial.KEY_PIC);
        ImageLoader.load(activity, image, imageView, null);
        if (callback != null) {
            callback.run();
        }
        Analytics.event("flow_ad_show", flowInfo.getName() + "|" + msg);
        return true;
    }

    public boolean isShowing() {
        return imageView != null && imageView.getParent() != null;
    }

    /**
     * The Right key on a shown flow ad counts as its click; the ad closes.
     */
    public boolean onRightKey() {
        if (!isShowing()) {
            return false;
        }
        Analytics.event("flow_ad_click", flowInfo.getName());
        dismiss();
        return true;
    }

    public void dismiss() {
        if (container != null && imageView != null) {
            container.removeView(imageView);
            if (container.getChildCount() == 0) {
                container.setVisibility(View.GONE);
            }
        }
        imageView = null;
    }

    public void release() {
        dismiss();
        callback = null;
        container = null;
    }
}
