/*
 * Wraps one reused ImageView that fills its container and shows a screen-ad picture loaded with
 * Glide, with the right-side corners rounded. ScreenManager calls loadScreen and then attach, and
 * detach removes the view again.
 */
package com.ralredor.tvcore.ad.screen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdScreen;
import com.ralredor.tvcore.glide.RoundedCornerTransform;
import com.letv.core.scaleview.ScaleManager;

public class ScreenView {
    private Context context;
    private ImageView imageView;
    private boolean attached;

    public ScreenView(Context context) {
        this.context = context;
        this.imageView = new ImageView(this.context);
        // FIT_XY stretches the picture to the view bounds without keeping its aspect ratio.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void detach(RelativeLayout container) {
        container.removeView(imageView);
        attached = false;
    }


    public void attach(RelativeLayout container) {
        if (container == null) {
            return;
        }
        container.removeView(container);
        try {
            // An Android view can have only one parent and addView throws IllegalStateException
            // otherwise, so the view is first taken out of any previous parent.
            if (imageView.getParent() != null) {
                ((ViewGroup)imageView.getParent()).removeView(imageView);
            }
        } catch (Exception e) {
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The rules pin the view to the top-right, although with MATCH_PARENT in both directions
        // and zero margins it covers the whole container anyway.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = 0;
        lp.rightMargin = 0;
        container.addView(imageView, lp);
        imageView.setVisibility(View.VISIBLE);
        attached = true;
    }


    public void loadScreen(AdScreen screen) {
        // Clearing the old bitmap first keeps the previous screen from showing while the new one
        // loads, or when no load is made.
        imageView.setImageBitmap(null);
        if (screen == null) {
            return;
        }
        try {
            int edge = (int) context.getResources().getDimension(R.dimen.p_50);

            // The memory cache is skipped and the disk keeps the transformed resource. The corner
            // radius is the p_50 dimension passed through ScaleManager.scale.
            RequestOptions options = new RequestOptions().skipMemoryCache(true)
                    .transform(new RoundedCornerTransform(ScaleManager.getInstance().scale(edge), 0, RoundedCornerTransform.CornerType.RIGHT))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // With no picture URL, type 1 falls back to the bundled ad_login drawable and any
            // other type leaves the view blank.
            if (TextUtils.isEmpty(screen.getPicUrl())) {
                if (screen.getType() == 1) {
                    Glide.with(context).load(R.drawable.ad_login).apply(options).into(imageView);
                }
            } else {
                Glide.with(context).load(screen.getPicUrl()).apply(options).into(imageView);
            }
        } catch (Exception e) {
        }
    }
}
