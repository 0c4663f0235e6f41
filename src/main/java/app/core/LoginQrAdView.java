/*
 * Shows a login QR code as a right-side ad panel. initViews links a LoginPresenter to this view
 * with a scaled QR size. bind shows the panel and asks for a code only when the view was not
 * already attached, and onBitmapLoaded swaps the status area for the QR image. onHide, onShow,
 * onRecycle and onReset replace the QR with a status icon and message, and onShow and onReset also
 * schedule a delayed new request, capped by retryCount. detach marks the presenter inactive,
 * clears the login session for its source and hides the panel.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdRightMaterial;

public class LoginQrAdView extends RightAdView implements BitmapLoadCallback {
    public ImageView qrImage;
    public LinearLayout stateLayout;
    public ImageView stateIcon;
    public TextView stateText;
    public AdRightMaterial material;
    public ImageView bgImage;
    public LoginPresenter controller;

    public boolean active = false;

    /**
     * Counts calls to scheduleRetry while attached since the last successful bind, which resets it
     * to 0.
     */
    public int retryCount;
    /**
     * Created once and reused, so every retry posts the same Runnable.
     */
    public Runnable refreshTask;
    private static final int MAX_RETRY = 5;
    /**
     * Three seconds between showing a failure message and the next QR request.
     */
    private static final long RETRY_DELAY = 1000L * 3;

    public LoginQrAdView(Context context, int index, RelativeLayout parent) {
        super(context, index, parent);
    }

    @Override
    public void initViews() {
        qrImage = rootView.findViewById(R.id.iv_ad_login_qr);
        stateLayout = rootView.findViewById(R.id.linear_ad_login_state);
        stateIcon = rootView.findViewById(R.id.iv_ad_login_state);
        stateText = rootView.findViewById(R.id.tv_ad_login_state_tip);
        // Line spacing and QR size come from dimension resources and are scaled by ScreenAdapter
        // before use.
        int lineSpacing = ScreenAdapter.requireInstance().scaleHeight(
                (int) rootView.getResources().getDimension(R.dimen.p_8));
        stateText.setLineSpacing(lineSpacing, 1.0F);
        bgImage = rootView.findViewById(R.id.iv_bg);
        controller = new LoginPresenter();
        int qrSize = ScreenAdapter.requireInstance().scaleWidth(
                (int) rootView.getResources().getDimension(R.dimen.p_380));

        // The presenter needs this view and the QR size before bind calls loadQrCode, and the
        // retry task reads the view back through controller.view.
        controller.view = this;
        controller.qrSize = qrSize;
        rootView.setOnKeyListener(this);
    }

    @Override
    public void onAfterBind() {
        // Pins the panel to the parent's top-right corner with a scaled width and the full parent
        // height.
        int adWidth = ScreenAdapter.requireInstance().scaleWidth(
                (int) rootView.getResources().getDimension(R.dimen.p_650));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                adWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBeforeBind() {
        // Compares by identity, so binding the same material object again skips reloading the
        // background.
        if (data == material) {
            return;
        }
        material = data;
        Context context = rootView.getContext();
        String bgPicUrl = material.getBgPicUrl();
        ImageView imageView = bgImage;
        ImageLoadOptions options = new ImageLoadOptions();
        options.overrideWidth = R.drawable.bg_login_ad;
        UserDefinedUtils.loadImageWithOptions(context, bgPicUrl, imageView, options);
    }

    @Override
    public boolean bind(AdRightMaterial qrUrl) {
        AdRightMaterial adMaterial = qrUrl;
        // Read before super.bind, so the QR code is requested only when the view was not already
        // attached.
        boolean wasActive = attached;
        boolean bound = super.bind(adMaterial);
        if (bound) {
            rootView.setVisibility(View.VISIBLE);
            // A fresh bind restores the full budget of five retries.
            retryCount = 0;
            if (!wasActive && controller != null) {
                controller.loadQrCode("ad", null);
            }
            // Makes the panel focusable, then posts FocusRunnable3 to the view's queue so it runs
            // after bind returns.
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.post(new FocusRunnable3(this));
        }
        return bound;
    }

    @Override
    public boolean detach() {
        // Presenter cleanup happens only while attached, but the panel is hidden and true is
        // returned in every case.
        if (attached) {
            if (controller != null) {
                controller.active = false;
                LoginManager.instance.clearSessionFor(controller.loginSource);
            }
        }
        super.detach();
        rootView.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onHide() {
        hideQrImage();
        stateIcon.setImageResource(R.drawable.ic_fail);
        stateText.setText(R.string.qr_ad_invalid);
        stateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShow() {
        hideQrImage();
        stateIcon.setImageResource(R.drawable.ic_fail);
        stateText.setText(R.string.login_ad_fail);
        stateLayout.setVisibility(View.VISIBLE);
        // This failure state and onReset retry; onHide and onRecycle show their message without
        // retrying.
        scheduleRetry();
    }

    @Override
    public void onRecycle() {
        hideQrImage();
        stateIcon.setImageResource(R.drawable.ic_success);
        stateText.setText(R.string.login_ad_success);
        stateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset() {
        hideQrImage();
        stateIcon.setImageResource(R.drawable.ic_fail);
        stateText.setText(R.string.wx_ad_fail);
        stateLayout.setVisibility(View.VISIBLE);
        scheduleRetry();
    }

    @Override
    public void onRelease() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        // Fixed value 10 that the retry task stores in controller.state and passes to
        // requestQrCode.
        return 10;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        qrImage.setImageBitmap(bitmap);
        stateLayout.setVisibility(View.GONE);
        qrImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
    }

    // Requests a new QR code after a delay, at most MAX_RETRY times while attached.
    public final void scheduleRetry() {
        // While detached, nothing is scheduled and retryCount stays unchanged.
        if (!attached) {
            return;
        }
        // Incremented before the check, so with MAX_RETRY 5 calls one to five post a request, and
        // from the sixth on nothing is posted until bind resets the count.
        retryCount++;
        if (retryCount > MAX_RETRY) {
            return;
        }
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    // Reads the presenter when the task runs rather than when it was created, so a
                    // replaced controller is the one used.
                    LoginPresenter controller = LoginQrAdView.this.controller;
                    int state = controller.view.getCount();
                    controller.state = state;
                    LoginManager.instance.requestQrCode(controller.qrCallback, controller.loginSource, state);
                }
            };
        }
        rootView.postDelayed(refreshTask, RETRY_DELAY);
    }

    public final void hideQrImage() {
        qrImage.setVisibility(View.GONE);
    }
}
