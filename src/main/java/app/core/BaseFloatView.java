package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A floating ad view over the player: its layout (rootView) is put into the container when an ad
 * is shown. Subclasses find their views, bind the ad's data, place and load it, and may show a
 * QR code.
 */
public abstract class BaseFloatView<T, V extends ViewGroup> implements ViewHolder<T> {
    public final Context context;
    public V container;
    public final View rootView;
    /** The ad shown. */
    public T data;
    /** True while rootView is in the container. */
    public boolean attached;
    public boolean showing;
    /** Whether the ad's QR code is requested once it shows. */
    public boolean qrEnabled;

    public BaseFloatView(Context context, int layoutId, V container) {
        this.context = context;
        this.container = container;
        this.rootView = LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    @Override
    public boolean show(T ad) {
        if (container == null || ad == null) {
            return false;
        }
        if (!(attached = tryAttach())) {
            return false;
        }
        showing = true;
        findViews();
        if (!bindAd(ad)) {
            hideView();
            return false;
        }
        onAttached();
        return true;
    }

    /**
     * Puts rootView into the container (once); false without a container.
     */
    public boolean tryAttach() {
        if (container == null) {
            return false;
        }
        if (rootView.getParent() != container) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            container.addView(rootView);
        }
        container.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * The view is in place: its picture loads and, for a pay ad, its QR code is asked for.
     */
    public void onAttached() {
        startLoading();
        if (qrEnabled) {
            requestQrCode();
        }
    }

    /**
     * Keeps the ad, binds its data and places the view; false when the ad can't be shown.
     */
    public boolean bindAd(T data) {
        this.data = data;
        if (!bindData(data)) {
            return false;
        }
        layoutView();
        return true;
    }

    public boolean bindData(Object data) {
        return data != null;
    }

    public void findViews() {
    }

    public void layoutView() {
    }

    public void startLoading() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void requestQrCode() {
    }

    public boolean showQrCode() {
        return false;
    }

    public void removeQrView() {
    }

    public void reset() {
    }

    /**
     * Takes the view out of its container.
     */
    public boolean hideView() {
        removeQrView();
        if (container != null && rootView.getParent() == container) {
            container.removeView(rootView);
        }
        attached = false;
        showing = false;
        return true;
    }

    @Override
    public boolean hide() {
        return hideView();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        hideView();
        reset();
    }
}
