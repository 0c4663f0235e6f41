package app.core;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.FloatAdEntity;

/**
 * The picture corner ad over the player (CornerAdManager's non-pay corner): its picture view,
 * shown and taken away through the manager's overlay task.
 */
public class CornerAdView2 extends FloatAdView2 implements ViewHolder<FloatAdEntity> {

    public CornerAdView2(Context context, int layoutRes, RelativeLayout container, ViewCallback handler) {
        super(context, layoutRes, container, handler);
    }

    @Override
    public void initViews() {
        imageView = (ImageView) rootView.findViewById(R.id.iv_ad_pic);
    }

    @Override
    public boolean show(FloatAdEntity ad) {
        return bind(ad);
    }

    @Override
    public boolean hide() {
        return detach();
    }

    @Override
    public boolean isShowing() {
        return attached;
    }

    @Override
    public void dismiss() {
        detach();
    }
}
