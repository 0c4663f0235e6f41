/*
 * Builds the QR login view and drives a LoginPresenter that reports back through the
 * BitmapLoadCallback methods. The constructor inflates the layout, scales sizes through
 * ScreenScaler, and gives the presenter this panel as its view along with the scaled QR size. A
 * loaded bitmap shows the QR and a default title. onShow, onError and onHide show a failure state
 * and call scheduleRefresh, which works only while polling is true: it posts one shared runnable
 * that asks LoginManager for a new code 3 s later. detach cancels that runnable and, if polling,
 * deactivates the presenter and clears its login session.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;

import java.util.Map;

public class LoginQrPanel implements BitmapLoadCallback {
    public LoginPresenter poller;
    public int loginType = -1;
    public String payTag;
    public Runnable refreshRunnable;

    public View root;
    public ImageView qrImage;
    public LinearLayout stateLayout;
    public ImageView stateIcon;
    public TextView stateTip;
    public int titleTextSize = 0;

    public ImageView loginBg;
    public TextView contentTip;

    /**
     * Counts refresh attempts made through scheduleRefresh; once it passes 5, no more refreshes
     * are posted.
     */
    public int retryCount;

    public boolean polling = false;
    public String loginToken;
    public int lastErrorCode = -1;

    public LoginQrPanel(BaseDialogFragment dialog, Context context) {

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        root = layoutInflater.inflate(R.layout.view_pay_login, null, false);
        qrImage = root.findViewById(R.id.iv_ad_login_qr);
        stateLayout = (LinearLayout) root.findViewById(R.id.linear_ad_login_state);
        stateIcon = (ImageView) root.findViewById(R.id.iv_ad_login_state);
        stateTip = (TextView) root.findViewById(R.id.tv_ad_login_state_tip);
        stateTip.setTextColor(root.getResources().getColor(R.color.text_member_task));
        int p8 = (int) root.getResources().getDimension(R.dimen.p_8);
        p8 = ScreenScaler.getInstance().scaleHeight(p8);
        stateTip.setLineSpacing(p8, 1);
        loginBg = (ImageView) root.findViewById(R.id.iv_login_bg);

        poller = new LoginPresenter();
        int p310 = (int) root.getResources().getDimension(R.dimen.p_310);
        p310 = ScreenScaler.getInstance().scaleWidth(p310);
        poller.view = this;
        poller.qrSize = p310;

        contentTip = root.findViewById(R.id.tv_content_tip);
        p8 = (int) root.getResources().getDimension(R.dimen.p_3);
        p8 = ScreenScaler.getInstance().scaleHeight(p8);
        stateTip.setLineSpacing(p8, 1);
        // Text size applied in setContentTitle to the part of the title from its first newline on.
        titleTextSize = ScreenScaler.getInstance().scale(26.0F);
    }

    @Override
    public void onBitmapLoaded(Bitmap qrBitmap) {
        qrImage.setImageBitmap(qrBitmap);
        stateLayout.setVisibility(View.GONE);
        qrImage.setVisibility(View.VISIBLE);
        setContentTitle(null);
    }

    @Override
    public void onShow() {
        // Reuses the error path with code -1 and an empty message, so showing also starts the
        // refresh cycle.
        onError(-1, "");
    }

    public void onError(int errorCode, String errorMsg) {

        hideQr();
        stateIcon.setImageResource(R.drawable.ic_fail);
        if (StringUtils.isEmpty(errorMsg)) {
            stateTip.setText(R.string.wx_ad_fail);
        } else {
            // Shows both code and message; for example, code 404 with message Timeout gives "404:
            // Timeout".
            stateTip.setText(String.format("%s: %s", errorCode, errorMsg));
        }
        stateLayout.setVisibility(View.VISIBLE);


        scheduleRefresh();

    }

    @Override
    public void onHide() {

        hideQr();
        stateIcon.setImageResource(R.drawable.ic_fail);
        stateTip.setText(R.string.login_ad_fail);
        stateLayout.setVisibility(View.VISIBLE);


        scheduleRefresh();
    }

    @Override
    public void onReset() {
        // Unlike onError and onHide, the invalid-code state does not schedule a refresh.
        hideQr();
        stateIcon.setImageResource(R.drawable.ic_fail);
        stateTip.setText(R.string.qr_ad_invalid);
        stateLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public int getCount() {
        // The refresh runnable stores this value in presenter.state and passes it to
        // requestQrCode.
        return 10;
    }

    @Override
    public void onRecycle() {

    }

    public final void scheduleRefresh() {
        if (!polling) {
            return;
        }
        // Incremented before the check, so values 1 to 5 post a refresh and the sixth call
        // returns. At most five refreshes run while retryCount is not lowered.
        retryCount++;
        if (retryCount > 5) {
            return;
        }
        // Created once and reused, so detach can cancel it with removeCallbacks on the same
        // instance.
        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    LoginPresenter presenter = LoginQrPanel.this.poller;
                    // Stores getCount (10) in presenter.state and passes the same value to
                    // requestQrCode, together with the presenter's callback and login source.
                    int maxRetries = presenter.state = presenter.view.getCount();
                    LoginManager.instance.requestQrCode(presenter.qrCallback, presenter.loginSource, maxRetries);
                }
            };
        }
        root.postDelayed(refreshRunnable, 3000);


    }


    @Override
    public void onRelease() {
        root.setVisibility(View.GONE);
    }

    public void detach(FrameLayout container) {
        container.removeView(root);
        root.setVisibility(View.GONE);
        // Removing the queued runnable keeps a pending refresh from requesting a new code after
        // the panel is detached.
        root.removeCallbacks(refreshRunnable);
        if (polling) {
            if (null != poller) {
                poller.active = false;
                LoginManager.instance.clearSessionFor(poller.loginSource);
            }
        }

        polling = false;
    }

    public final void hideQr() {
            qrImage.setVisibility(View.GONE);

    }

    public final void setContentTitle(Map<String, String> map) {
        // The title comes from the map's "title" entry with HTML stripped to plain text, falling
        // back to the wx_qr_info string when the map is null or the entry is empty.
        String title = "";
        if (null != map) {
            title = map.get("title");
            if (!StringUtils.isEmpty(title)) {
                title = Html.fromHtml(title).toString();
            }
        }
        if (StringUtils.isEmpty(title)) {
            title = root.getResources().getString(R.string.wx_qr_info);
        }
        int lastLineIndex = -1;
        if (title.contains("\n")) {
            lastLineIndex = title.indexOf("\n");
        }
        SpannableString spannableString = new SpannableString(title);
        // Enlarges the text from the first newline to the end. Example: "Scan\nto log in" has its
        // newline at 4, so chars 4 to 14 get titleTextSize.
        if (lastLineIndex >= 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(titleTextSize), lastLineIndex, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        contentTip.setText(spannableString);
    }

}
