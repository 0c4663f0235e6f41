/*
 * Shows a QR login panel inside a caller's FrameLayout, sized and placed from a grid item's extra
 * settings, then gets the QR image in one of three ways. It reuses a cached bitmap whose url still
 * matches, downloads a known url on a new thread, or requests a url on a new thread. A single
 * QrLoginPanel is held by LoginSessionManager, so every MemberQrLogin works on the same view,
 * handler and ImageRequestState. The panel receives QrCallback results and swaps the QR image for
 * a status icon and text. Failure and timeout schedule a one-off reset of the request state.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.entity.MemberCenterResponse;

import java.util.Map;

public class MemberQrLogin {
    public final QrLoginPanel view;

    public MemberQrLogin(Context context, MemberCenterResponse.DataBean.GridListBean gridItem) {
        LoginSessionManager sessionManager = LoginSessionManager.getInstance();
        // The panel is built only once, so it keeps the context passed the first time; later
        // contexts are not used for it.
        if (sessionManager.panel == null) {
            sessionManager.panel = new QrLoginPanel(context, R.string.login_fail, R.string.qr_invalid);
        }
        view = sessionManager.panel;
        if (view != null) {
            // Each new instance overwrites the shared panel's grid item, so the most recently
            // constructed one decides the layout in show().
            view.gridItem = gridItem;
        }
    }

    /**
     * Resets the request state and shows the scan hint again; the panel stays attached to its
     * current parent.
     */
    public void release() {
        if (view != null) {
            view.qrModel.reset();
            view.setScanVisible(true);
        }
    }

    public void show(FrameLayout frameLayout) {
        if (view != null) {
            // A null container returns before anything changes, so no polling or animation is
            // started.
            if (frameLayout == null) {
                return;
            }
            view.fromPage = "vipCenter";

            view.rootView.setVisibility(View.VISIBLE);
            // A view can have only one parent, so it is detached from any earlier container first;
            // addView would throw otherwise.
            if (view.rootView.getParent() != null) {
                ((ViewGroup) view.rootView.getParent()).removeView(view.rootView);
            }

            // Index 0 puts the panel first in the child order, beneath siblings added later;
            // setScanVisible then looks for a TextView among those siblings.
            frameLayout.addView(view.rootView, 0);

            view.setScanVisible(true);

            Utils.loadImageById(view.context, R.drawable.ic_scan_qr, view.scanImage);

            int width;
            int height;
            int posX;
            int posY;

            if (view.rootView != null) {
                MemberCenterResponse.DataBean.GridListBean.ExtraBean extra;

                // Without extra settings, the defaults give a 420 by 420 panel with position code
                // 7, centered horizontally and 40 down from the top; qrX keeps whatever the new
                // ExtraBean holds.
                if (view.gridItem != null && view.gridItem.getExtra() != null) {
                    extra = view.gridItem.getExtra();
                } else {
                    extra = new MemberCenterResponse.DataBean.GridListBean.ExtraBean();
                    extra.setWidth(420);
                    extra.setHeight(420);
                    extra.setPostion(7);
                    extra.setQrY(40);
                }

                // Heights and Y offsets are scaled by height and widths and X offsets by width, so
                // the layout follows the screen's aspect.
                height = ScreenScaler.getInstance().scaleHeight(extra.getHeight());
                width = ScreenScaler.getInstance().scaleWidth(extra.getWidth());

                posY = ScreenScaler.getInstance().scaleHeight(extra.getQrY());
                posX = ScreenScaler.getInstance().scaleWidth(extra.getQrX());


                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                // All margins start at 0, so each position code below sets only the margins it
                // needs, and the unused ones stay 0.
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.topMargin = 0;
                params.bottomMargin = 0;

                // Codes 1, 2, 4 and 5 pin the panel to a corner, with both offsets measured from
                // that corner's edges. Code 3 centers it and ignores the offsets, 6 centers it
                // vertically with a left offset, and 7 centers it horizontally with a top offset.
                // For example, code 5 with qrX 30 and qrY 40 gives a right margin of
                // scaleWidth(30) and a bottom margin of scaleHeight(40). Any other code leaves the
                // gravity unset.
                switch (extra.getPostion()) {
                    case 1:
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        params.topMargin = posY;
                        params.leftMargin = posX;
                        break;
                    case 2:
                        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        params.bottomMargin = posY;
                        params.leftMargin = posX;
                        break;
                    case 3:
                        params.gravity = Gravity.CENTER;
                        break;
                    case 4:
                        params.gravity = Gravity.RIGHT | Gravity.TOP;
                        params.topMargin = posY;
                        params.rightMargin = posX;
                        break;
                    case 5:
                        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        params.bottomMargin = posY;
                        params.rightMargin = posX;
                        break;
                    case 6:
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.leftMargin = posX;
                        break;
                    case 7:
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        params.topMargin = posY;
                        break;
                    default:
                        break;
                }
                view.rootView.setLayoutParams(params);
            }

            // The value from the login type becomes what getQrSize returns to the request state.
            view.refreshInterval = DeviceInfoManager.getInstance(view.context).getLoginType();

            // Message 1 on the panel's handler starts the scan-line animation after 1.5 seconds.
            view.handler.sendEmptyMessageDelayed(1, 1500);

            ImageRequestState qrModel = view.qrModel;
            // cachedResponse is static, so clearing it here affects every ImageRequestState.
            ImageRequestState.cachedResponse = null;
            qrModel.fromPage = view.fromPage;
            qrModel.started = true;
            Map<String, String> qrUrls = qrModel.qrUrls;
            String url;
            if (qrUrls != null) {
                // A missing entry yields null, which TextUtils.isEmpty treats as empty, so that
                // case falls through to the url request branch.
                url = qrUrls.get(qrModel.getCacheKey());
            } else {
                url = "";
            }
            if (qrModel.qrBitmap != null && !TextUtils.isEmpty(url) && url.equals(qrModel.currentUrl)) {
                // The cached QR bitmap still matches the current url, reuse it
                QrCallback callback = qrModel.callback;
                if (callback != null) {
                    Map<String, Map<String, String>> qrExtras = qrModel.qrExtras;
                    callback.showQrBitmap(qrModel.qrBitmap, qrExtras != null ? qrExtras.get(url) : null);
                }
                LoginDialogHelper.instance.trackQrShown(qrModel.qrId, qrModel.fromPage, qrModel.qrType);
                qrModel.startPolling();
                // An early return happens only when the account status has not changed since the
                // model last recorded it; otherwise execution falls through and reschedules
                // message 1 as the other branches do.
                if (qrModel.accountStatus == AccountStatus.getInstance().status) {
                    return;
                }
            } else if (!TextUtils.isEmpty(url)) {
                qrModel.currentUrl = url;
                // A url is known but no bitmap matches it, so only the image is fetched, on a new
                // thread.
                new Thread(new QrDownloadTask(qrModel)).start();
            } else {
                qrModel.currentUrl = "";
                // No url is known, so one is requested on a new thread. The old bitmap is detached
                // from the ImageView before recycle() so the view never draws a recycled bitmap.
                new Thread(new QrUrlRequestTask(qrModel)).start();
                Bitmap oldBitmap = qrModel.qrBitmap;
                if (oldBitmap != null) {
                    view.qrImage.setImageDrawable(null);
                    try {
                        oldBitmap.recycle();
                    } catch (Exception e) {
                    }
                }
                qrModel.qrBitmap = null;
            }
            // Removing any pending message 1 before posting it again keeps at most one queued on
            // the model's handler.
            qrModel.handler.removeMessages(1);
            qrModel.handler.sendEmptyMessageDelayed(1, 1000);
        }
    }


    /**
     * The shared panel view. It inflates the member QR layout, scales the QR size and text spacing
     * to the screen, and acts as the request state's callback.
     */
    public static class QrLoginPanel extends BaseQrPanel implements QrCallback {
        public MemberCenterResponse.DataBean.GridListBean gridItem;
        public ImageView scanImage;
        public ImageView qrImage;
        public View loginContainer;
        public LinearLayout stateLayout;
        public ImageView stateIcon;
        public TextView stateText;
        /**
         * Counts calls to scheduleHide. Nothing here resets it, so only the first call ever posts
         * the reset.
         */
        public int failCount;
        public Runnable hideRunnable;
        public Animation scanAnimation;
        public View rootView;
        public final ImageRequestState qrModel;
        public int expiredTextRes;
        public int errorTextRes;
        public Context context;
        public final Handler handler;
        public String fromPage = "";

        /**
         * The default of 10 holds until show() replaces it with the device's login type.
         */
        public int refreshInterval = 10;

        public QrLoginPanel(Context context, int expiredTextRes, int errorTextRes) {
            this.context = context;
            this.rootView = View.inflate(context, R.layout.include_member_qrlayout, null);
            this.expiredTextRes = expiredTextRes;
            this.errorTextRes = errorTextRes;
            // The handler runs on the main looper. For message 1 it loads the scan animation once,
            // reusing it on later messages, and then plays it on the scan image. Other messages go
            // to the default handling.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        if (scanAnimation == null) {
                            scanAnimation = AnimationUtils.loadAnimation(QrLoginPanel.this.context, R.anim.scan_translation);
                            scanAnimation.setAnimationListener(new ScanAnimListener(QrLoginPanel.this));
                        }
                        scanImage.setVisibility(View.VISIBLE);
                        scanImage.startAnimation(scanAnimation);
                        return;
                    }
                    super.handleMessage(msg);
                }
            };

            scanImage = this.rootView.findViewById(R.id.iv_qr_scan);
            loginContainer = this.rootView.findViewById(R.id.frame_member_login_container);

            qrImage = rootView.findViewById(R.id.iv_member_login_qr);
            stateLayout = rootView.findViewById(R.id.linear_member_login_state);
            stateIcon = rootView.findViewById(R.id.iv_member_login_state);
            stateText = rootView.findViewById(R.id.tv_member_login_state_tip);

            // The p_8 dimension is rescaled by screen height before it is used as extra line
            // spacing for the state text.
            int spaceSize = (int) rootView.getResources()
                    .getDimension(R.dimen.p_8);
            spaceSize = ScreenScaler.getInstance()
                    .scaleHeight(spaceSize);
            stateText.setLineSpacing(spaceSize, 1.0f);


            this.qrModel = new ImageRequestState();
            // The QR pixel size comes from p_400 rescaled by screen width and is handed to the
            // request state.
            int size = (int) rootView.getResources()
                    .getDimension(R.dimen.p_400);
            size = ScreenScaler.getInstance()
                    .scaleWidth(size);
            this.qrModel.callback = this;
            this.qrModel.size = size;
            refreshInterval = 10;

        }

        /**
         * Success neither stops the request state nor schedules a reset. The shared streamInvalid
         * flag is set only when a dialog session exists and the panel was opened from
         * "streamInvalid".
         */
        @Override
        public void onLoginSuccess() {
            hideQrImage();
            stateIcon.setImageResource(R.drawable.ic_success);
            if (AppConfig.isTargetApp()) {
                stateText.setText(R.string.login_second_ad_success);
            } else {
                stateText.setText(R.string.login_ad_success);
            }

            stateLayout.setVisibility(View.VISIBLE);
            setScanVisible(true);
            if (LoginDialogHelper.instance.session != null) {
                if ("streamInvalid".equals(fromPage)) {
                    LoginDialogHelper.streamInvalid = true;
                }
            }
        }

        @Override
        public void onLoginFailed(int errorCode, String result) {
            hideQrImage();
            stateIcon.setImageResource(R.drawable.ic_fail);
            // A blank result shows a generic failure text; otherwise the code and the message are
            // joined, for example 1002 and "expired" give "1002: expired".
            if (StringUtils.isBlank(result)) {
                stateText.setText(R.string.wx_ad_fail);
            } else {
                stateText.setText(String.format("%s: %s", errorCode, result));
            }

            stateLayout.setVisibility(View.VISIBLE);
            if (qrModel != null) {
                qrModel.stop();
            }
            setScanVisible(false);

            scheduleHide();
        }

        /**
         * Same failure flow as onLoginFailed, but with the expired text supplied to the
         * constructor.
         */
        @Override
        public void onTimeout() {
            hideQrImage();
            stateIcon.setImageResource(R.drawable.ic_fail);
            stateText.setText(expiredTextRes);
            stateLayout.setVisibility(View.VISIBLE);
            if (qrModel != null) {
                qrModel.stop();
            }
            setScanVisible(false);
            scheduleHide();
        }

        /**
         * Unlike failure and timeout, an error does not call scheduleHide, so the error state
         * stays until something else resets the request state.
         */
        @Override
        public void onError() {
            hideQrImage();
            stateIcon.setImageResource(R.drawable.ic_fail);
            stateText.setText(errorTextRes);
            stateLayout.setVisibility(View.VISIBLE);
            if (qrModel != null) {
                qrModel.stop();
            }
            setScanVisible(false);
        }

        @Override
        public int getQrSize() {
            return this.refreshInterval;
        }

        @Override
        public void showQrBitmap(Bitmap bm, Map<String, String> extra) {
            // View updates must run on the main thread; from other threads the bitmap is handed to
            // QrImageUpdateTask through the task executor.
            if (StringUtils.isMainThread()) {
                qrImage.setImageBitmap(bm);
                stateLayout.setVisibility(View.GONE);
                qrImage.setVisibility(View.VISIBLE);
            } else {
                TaskExecutor.getInstance().post(new QrImageUpdateTask(this, bm));
            }
        }

        @Override
        public void onMenuShown() {
            // The "menu" task is stopped only when the app key equals this one value.
            if ("com.belviza.tvlive2".equals(AppConfig.appKey)) {
                Utils.stopTaskByKey("menu");
            }
        }


        /**
         * Posts a delayed QR reset unless the login container is visible
         * or the failure counter is already positive.
         */
        public final void scheduleHide() {
            if (loginContainer.getVisibility() == View.VISIBLE) {
                return;
            }

            // Post-increment: the first call sees 0 and goes on, and every later call returns.
            // With no reset of the counter here, a second failure never schedules another reset.
            if (failCount++ > 0) {
                return;
            }

            // The runnable is created once and reused for each post.
            if (this.hideRunnable == null) {
                this.hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        qrModel.reset();
                    }
                };
            }

            // After one second, the reset clears the request state through the root view's message
            // queue.
            rootView.postDelayed(this.hideRunnable, 1000);
        }

        public final void hideQrImage() {
            qrImage.setVisibility(View.GONE);
        }

        public final void setScanVisible(boolean visible) {
            // A detached panel has no siblings to search, so the call does nothing.
            if (rootView == null || rootView.getParent() == null) {
                return;
            }

            try {
                ViewGroup rootViewGroup = (ViewGroup) rootView.getParent();
                int count = rootViewGroup.getChildCount();
                TextView scanText = null;
                // The loop keeps overwriting, so the last TextView child of the parent is the one
                // shown or hidden. INVISIBLE keeps its layout space.
                for (int i = 0; i < count; i++) {
                    View view = rootViewGroup.getChildAt(i);
                    if (view instanceof TextView) {
                        scanText = (TextView) view;
                    }
                }

                if (scanText != null) {
                    scanText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


}
