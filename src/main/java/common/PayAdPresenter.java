package common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvcore.pay.ad.model.GhPayAd;

import shared.ImageLoader;

/**
 * Shows the pay ad of a pay channel in its container (its picture; OK opens the pay page).
 */
public class PayAdPresenter {
    private static final PayAdPresenter instance = new PayAdPresenter();
    public GhPayAd current;

    public static PayAdPresenter getInstance() {
        return instance;
    }

    public void show(Activity activity, GhPayAd ad, FrameLayout container, View.OnClickListener listener) {
        current = ad;
        container.removeAllViews();
        if (ad == null) {
            container.setVisibility(View.GONE);
            return;
        }
        ImageView image = new ImageView(activity);
        // The picture takes the focus, so OK reaches it: the ad goes and the listener opens the pay
        // page.
        image.setFocusable(true);
        image.setOnClickListener(v -> {
            show(activity, null, container, null);
            listener.onClick(v);
        });
        container.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        image.requestFocus();
        ImageLoader.load(activity, ad.getUrl(), image, null);
    }
}
