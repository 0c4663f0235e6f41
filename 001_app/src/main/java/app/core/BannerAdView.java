package app.core;

import android.view.View;
import android.widget.ImageView;

/**
 * The centre (flow) banner of the menu: its root view, the picture and the picture's URL.
 */
public class BannerAdView {
    public final View root;
    public final ImageView imageView;
    public String imageUrl;
    public boolean shown;

    public BannerAdView(View root, ImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    /**
     * Shows the banner with the given picture URL (the picture is loaded by the controller's
     * handler, message 2).
     */
    public void show(String imageUrl) {
        this.imageUrl = imageUrl;
        root.setVisibility(View.VISIBLE);
        shown = true;
    }

    /**
     * Makes the banner ready for a new picture: the old one is dropped.
     */
    public void refresh() {
        imageView.setImageDrawable(null);
    }

    public void hide() {
        root.setVisibility(View.GONE);
        shown = false;
    }
}
