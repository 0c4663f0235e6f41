package shared;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The ad picture of a channel over the player, until it is closed.
 */
public class PlayerHost {
    public final Activity activity;
    public FrameLayout container;
    public ImageView image;

    public PlayerHost(Activity activity) {
        this.activity = activity;
    }

    public boolean showAdImage(FrameLayout container, String url) {
        if (container == null || TextUtils.isEmpty(url)) {
            return false;
        }
        closeAd();
        this.container = container;
        image = new ImageView(activity);
        container.addView(image);
        container.setVisibility(View.VISIBLE);
        ImageLoader.load(activity, url, image);
        return true;
    }

    public boolean isShowing() {
        return image != null && image.getParent() != null;
    }

    public void closeAd() {
        if (container != null && image != null) {
            container.removeView(image);
        }
        image = null;
    }

    public void stop() {
        closeAd();
    }
}
