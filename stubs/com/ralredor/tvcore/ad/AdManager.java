// A plain stand-in for the other version's ad manager (ad service, not rebuilt), as its channel
// panel (com.ralredor.tvlive2.home.fragment.ChannelFragment) calls it: the menu corner shows the
// given default picture at the container's bottom right and loads no ad.
package com.ralredor.tvcore.ad;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private ImageView cornerView;

    public static AdManager getInstance() {
        return instance;
    }

    public void show(ViewGroup container, int defaultImage) {
        release();
        cornerView = new ImageView(container.getContext());
        cornerView.setImageResource(defaultImage);
        container.addView(cornerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    public void pause() {
        release();
    }

    public void release() {
        if (cornerView != null && cornerView.getParent() != null) {
            ((ViewGroup) cornerView.getParent()).removeView(cornerView);
        }
        cornerView = null;
    }
}
