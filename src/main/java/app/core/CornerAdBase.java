/*
 * Inflates a layout once and attaches it into a container, then fills a QR overlay chosen by the
 * material's kind. A login or no-login-pay material uses a LoginQrAdView. A family-account
 * material uses a QR built from its URL plus the user id. A pay material uses PayManager2's shared
 * view, and an album material uses a QR of its URL. Subclasses supply the hooks. attach runs them
 * in this order: onBeforeAttach, add to the container, refreshQr, then onShown. Every branch that
 * cannot produce a QR calls removeQrView and then isQrReady.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class CornerAdBase<T extends AdMaterialBase, V extends ViewGroup> implements AdDisplay<T> {
    public Context context;
    public V container;
    public ViewGroup rootLayout;
    public T qrData;
    public boolean attached;
    public boolean active = false;
    public View qrView;
    public boolean hasOverlay;
    public WeakReference<LoginQrAdView> loginViewRef;
    public OwnerRef ownerHolder;
    public String productId;
    public PayManager2.PayCallback payInfo;
    public String url;

    public CornerAdBase(Context context, int layoutResId, V container) {
        this.context = context;
        this.container = container;
        // With a null root, the inflated root's own layout params from the XML are not applied.
        rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(layoutResId, null, false);
        // Runs inside this constructor, so subclass field initializers have not run yet when
        // initViews executes.
        initViews();
    }

    public abstract void initViews();

    public abstract void onShown();

    public abstract void onBeforeAttach();

    /**
     * Only detaches qrView from rootLayout; the qrView reference stays set, while hasOverlay is
     * cleared.
     */
    public void removeQrView() {
        try {
            if (qrView != null) {
                rootLayout.removeView(qrView);
            }
        } catch (Exception ignored) {
        }
        hasOverlay = false;
    }

    @Override
    public boolean attach(T qrAdMaterial) {
        // Returns false and leaves all state unchanged when the container, the material or the
        // layout is missing.
        if (container == null || qrAdMaterial == null) return false;
        if (rootLayout == null) return false;
        qrData = qrAdMaterial;


        // Set before refreshQr because startLoginLoad and showPayQr both do nothing unless
        // attached is true.
        attached = true;
        // The view is removed from the container and from any other parent, because addView throws
        // if the child still has a parent.
        container.removeView(rootLayout);
        try {
            if (rootLayout.getParent() != null) {
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            }
        } catch (Exception ignored) {
        }
        onBeforeAttach();
        container.addView(rootLayout);
        refreshQr();
        onShown();

        return true;
    }

    @Override
    public View getParent() {
        return rootLayout;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public boolean detach() {
        // The last material is kept, so a later attach or refresh can rebuild from it.
        removeQrView();
        if (container != null) {
            container.removeView(rootLayout);
        }
        attached = false;
        return true;
    }

    /**
     * Uses the larger of the scaled height and width, so the QR stays square. qrData must be
     * non-null here.
     */
    public final int getQrPixelSize() {
        int qrSize = qrData.getQrSize();

        return Math.max(ScreenScaler.getInstance().scaleHeight(qrSize),
                ScreenScaler.getInstance().scaleWidth(qrSize));
    }

    public void refreshQr() {
        refresh();
    }

    public void refresh() {
        // A missing material, or a size of zero or less, hides the QR and reports through
        // isQrReady; that call's return value is ignored.
        if (qrData == null || qrData.getQrSize() <= 0) {
            removeQrView();
            isQrReady();
            return;
        }
        try {
            if (qrView != null) {
                rootLayout.removeView(qrView);
            }
        } catch (Exception ignored) {
        }

        // Any running login load is cancelled on each refresh, so at most one load from the
        // previous view keeps going.
        if (loginViewRef != null && loginViewRef.get() != null && loginViewRef.get().loader != null) {
            loginViewRef.get().loader.cancelLogin();
        }

        if (qrData.isLogin() || qrData.isNoLoginPay()) {
            // A signed-in user gets no login QR, so the overlay is cleared.
            if (UserManager2.getInstance().isLoggedIn()) {
                removeQrView();
                isQrReady();
                return;
            }
            // The login view is held only weakly and is recreated when collected; ownerHolder is
            // reused, so every recreated view shares the same OwnerRef.
            if (loginViewRef == null || loginViewRef.get() == null) {
                if (ownerHolder == null) {
                    ownerHolder = new OwnerRef(this);
                }
                loginViewRef = new WeakReference<>(new LoginQrAdView(context, ownerHolder));
            }
            qrView = loginViewRef.get().rootView;
            if (qrView == null) {
                removeQrView();
                isQrReady();
                return;
            }
            // hasOverlay must be true before startLoginLoad, which returns early otherwise.
            hasOverlay = true;
            showQrImage();
            startLoginLoad();
        } else if (qrData.isFamilyAccount()) {
            if (StringUtils.isEmpty(qrData.getQrUrl())) {
                removeQrView();
                isQrReady();
                return;
            }
            qrView = new ImageView(context);
            ((ImageView) qrView).setScaleType(ImageView.ScaleType.FIT_XY);
            showQrImage();

            String urlStr = qrData.getQrUrl();
            // The user id is added as a query parameter: "a?b=1" becomes "a?b=1&uid=42" and "a"
            // becomes "a?uid=42". A missing userPrefs gives an empty uid.
            if (urlStr.contains("?")) {
                UserPrefs userInfo = AccountManager.getInstance().userPrefs;
                urlStr += "&uid=" + (userInfo != null ? userInfo.getUserId() : "");
            } else {
                UserPrefs userInfo = AccountManager.getInstance().userPrefs;
                urlStr += "?uid=" + (userInfo != null ? userInfo.getUserId() : "");
            }
            Bitmap qrBitmap = StringUtils.createQrBitmap(urlStr, getQrPixelSize(), 0);
            if (qrBitmap == null) {
                removeQrView();
                isQrReady();
                return;
            }
            rootLayout.setVisibility(View.VISIBLE);
            ((ImageView) qrView).setImageBitmap(qrBitmap);
        } else if (qrData.isPay()) {
            PayManager2 payManager = PayManager2.getInstance(context);
            qrView = payManager.payView;
            // The assignment records whether the pay view exists; without it there is nothing to
            // show, so the overlay is cleared.
            if (!(hasOverlay = qrView != null)) {
                removeQrView();
                isQrReady();
                return;
            }
            showQrImage();
            showPayQr();
        } else if (qrData.isAlbumQrcode()) {
            qrView = new ImageView(context);
            ((ImageView) qrView).setScaleType(ImageView.ScaleType.FIT_XY);
            showQrImage();

            // When no user is signed in, the empty image view is left in place and isQrReady is
            // not called.
            if (!UserManager2.getInstance().isLoggedIn()) {
                return;
            }

            String urlStr = qrData.getQrUrl();
            Bitmap qrBitmap = StringUtils.createQrBitmap(urlStr, getQrPixelSize(), 0);
            if (qrBitmap == null) {
                removeQrView();
                isQrReady();
                return;
            }
            rootLayout.setVisibility(View.VISIBLE);
            ((ImageView) qrView).setImageBitmap(qrBitmap);
        }
    }

    public abstract boolean showQrImage();

    public abstract boolean isQrReady();

    /**
     * The login URL comes from the url field, and the size from getQrPixelSize. The load starts
     * only if the view already has a loader.
     */
    public void startLoginLoad() {
        if (!attached || !hasOverlay) return;
        if (loginViewRef == null || loginViewRef.get() == null) return;
        if (loginViewRef.get().loader != null) {
            loginViewRef.get().loader.cancelLogin();
        }
        LoginQrAdView loginView = loginViewRef.get();
        String loginUrl = url;
        int size = getQrPixelSize();
        if (loginView.loader != null) {
            loginView.loginUrl = loginUrl;
            loginView.loader.callback = loginView;
            loginView.loader.qrSize = size;
            loginView.loader.startLogin(loginUrl, null);
        }
    }

    /**
     * onPayClicked runs before the pay request, which passes productId, the QR size, the
     * material's pay code, payInfo and a fixed label.
     */
    public void showPayQr() {
        if (!attached || !hasOverlay) return;
        onPayClicked();
        PayManager2.getInstance(context).
                startPay(productId,
                        getQrPixelSize(),
                        qrData.getPCode(),
                        payInfo,
                        "支付广告"
                );
    }

    public abstract void onPayClicked();

    /**
     * The owner is held weakly, so a LoginQrAdView holding this object does not keep the ad view
     * alive.
     */
    public static class OwnerRef {
        public WeakReference<CornerAdBase> owner;

        public OwnerRef(CornerAdBase owner) {
            this.owner = new WeakReference<>(owner);
        }
    }

}
