package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralredor.tvcore.ad.model.FlowMaterial;

/**
 * The centre (flow) banner of the menu: its root view, the picture and the picture's URL.
 */
public class BannerAdView {
    public final View root;
    public final ImageView imageView;
    public String imageUrl;
    public boolean shown;
    public final Context context;
    /**
     * The view that holds focus while the banner is up; FocusClearTask clears it and tells the
     * listener.
     */
    public View contentView;
    public BannerListener listener;
    /**
     * The flow material shown (a FlowMaterial), its pay QR state ("3" once the QR shows) and
     * whether its pay show was reported.
     */
    public Object entity;
    public String qrStatus;
    public boolean reported;
    public PayResultListener payListener;

    public BannerAdView(View root, ImageView imageView) {
        this.root = root;
        this.imageView = imageView;
        this.context = root.getContext();
        this.contentView = root;
    }

    /**
     * Asks the pay manager for the pay QR of the shown material (position "3", the flow ad), at
     * the material's "qrSize" extra scaled to the screen; one listener is reused across requests.
     */
    public void requestQrCode() {
        if (!(entity instanceof FlowMaterial)) {
            return;
        }
        FlowMaterial material = (FlowMaterial) entity;
        int qrSize = 0;
        try {
            qrSize = Integer.parseInt(material.getExtra().get("qrSize"));
        } catch (Exception ignored) {
        }
        if (payListener == null) {
            payListener = new PayResultListener(this);
        }
        int height = ScreenAdapter.requireInstance().scaleHeight(qrSize);
        int width = ScreenAdapter.requireInstance().scaleWidth(qrSize);
        PayManager.getInstance(context).startPay("3", Math.max(height, width), material.getpCode(), payListener);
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
