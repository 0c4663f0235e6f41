package support;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvcore.entity.MemberCenterResponse;

import java.util.Map;

import common.AppExecutors;
import common.LoginQrCallback;
import common.QrCodeUtils;
import core.LoginInfo;
import core.MemberManager;
import core.ScaleUtils;

/**
 * A sign-in QR put into a frame (size and place from a member-centre grid item): it asks for the
 * login QR, polls the sign-in and tells its listener when the user signed in.
 */
public class LoginGuide {
    public final Context context;
    public final MemberCenterResponse.DataBean.GridListBean gridItem;
    public LoginGuideCallback.Listener listener;
    public FrameLayout container;
    public ImageView qrImage;
    public String location;

    public LoginGuide(Context context, MemberCenterResponse.DataBean.GridListBean gridItem) {
        this.context = context;
        this.gridItem = gridItem;
    }

    public void setListener(LoginGuideCallback.Listener listener) {
        this.listener = listener;
    }

    public void show(FrameLayout frameLayout, String location) {
        if (frameLayout == null) {
            return;
        }
        this.container = frameLayout;
        this.location = location;
        if (qrImage == null) {
            qrImage = new ImageView(context);
        }
        if (qrImage.getParent() == null) {
            MemberCenterResponse.DataBean.GridListBean.ExtraBean extra = gridItem == null ? null : gridItem.getExtra();
            int size = extra == null ? 260 : extra.getWidth();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scaleWidth(size),
                    ScaleUtils.getInstance().scaleHeight(extra == null ? size : extra.getHeight()));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = extra == null ? 0 : ScaleUtils.getInstance().scaleHeight(extra.getQrY());
            frameLayout.addView(qrImage, params);
        }
        refresh();
    }

    /**
     * Asks for a new login QR and polls its sign-in.
     */
    public void refresh() {
        MemberManager.getInstance().requestLoginQr(new LoginQrCallback() {
            @Override
            public void onQrReady(String qrLocation, String qrUrl, Map<String, String> extras) {
                if (TextUtils.isEmpty(qrUrl)) {
                    return;
                }
                final Bitmap bitmap = QrCodeUtils.createQrBitmap(qrUrl, ScaleUtils.getInstance().scaleWidth(260), 0);
                AppExecutors.getInstance().runOnMainThread(() -> {
                    if (qrImage != null && bitmap != null) {
                        qrImage.setImageBitmap(bitmap);
                    }
                    poll();
                });
            }
        }, location, 10, "", "", "", "");
    }

    public void poll() {
        MemberManager.getInstance().startLoginPoll(new LoginPollCallback() {
            @Override
            public void onSuccess(LoginInfo info) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }, location, 120);
    }
}
