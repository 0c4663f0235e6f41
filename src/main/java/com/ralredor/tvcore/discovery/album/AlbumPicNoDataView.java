/*
 * Empty-state panel for the album channel, showing a tip to press OK and continue watching TV next
 * to an image for a login QR code. Unlike AlbumBottomView it does not request the code itself;
 * showQrCode places whatever bitmap it is given. setData wires the host, popup and menu callback
 * after construction. On exit it hides the menu, cancels the "album" login request, installs
 * AlbumLoginCallback and stops the "album_banner" task. Detaching cancels the request and
 * dismisses the popup.
 */
package com.ralredor.tvcore.discovery.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.fragment.LiveVideoHost;

import app.core.AlbumLoginCallback;
import app.core.AlbumMenuCallback;
import app.core.AlbumPopup;
import app.core.LoginDialogHelper;
import app.core.QrLoginView;
import app.core.Utils;

public class AlbumPicNoDataView extends FrameLayout implements QrLoginView {
    public Context context;
    public AlbumPopup popup;
    public LiveVideoHost activity;
    public AlbumMenuCallback callback;

    public ImageView qrImageView;

    public AlbumPicNoDataView(Context context) {
        this(context, null);
    }

    public AlbumPicNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AlbumPicNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.dialog_pic_no_data, this);
        this.context = context;
        TextView tipTextView = (TextView) findViewById(R.id.tv_tip);
        // Html.fromHtml turns the font tag into styled text, so the key name stands out in a
        // different colour from the rest of the tip.
        tipTextView.setText(Html.fromHtml("按遥控器<font color='#f7b500'>【确定键】  </font>继续看电视"));

        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.fl_no_data);
        ImageView noDataImageView = (ImageView) findViewById(R.id.im_nodata_bg);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.album_qr_frame);
        qrImageView = (ImageView) findViewById(R.id.im_qr);
    }

    /**
     * Until this is called, onExit skips hiding the menu and detaching skips dismissing the popup.
     */
    public void setData(LiveVideoHost activity, AlbumPopup popup, AlbumMenuCallback callback) {
        this.activity = activity;
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public void onExit() {
        if (activity != null) {
            ((LiveVideoActivity) activity).getClass();
        }
        if (callback != null) {
            callback.hideMenu();
        }
        // The pending "album" login request is cancelled before the new login callback is
        // installed.
        LoginDialogHelper.instance.cancelRequest("album");
        LoginDialogHelper.instance.setCallback(new AlbumLoginCallback(this));
        Utils.stopTaskByKey("album_banner");
    }

    @Override
    public void onReset() {

    }

    @Override
    public void showQrCode(Bitmap info) {
        if (qrImageView != null) {
            qrImageView.setImageBitmap(info);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the login request and closes the popup whenever the view leaves the window, even
        // if onExit never ran.
        LoginDialogHelper.instance.cancelRequest("album");
        if (popup != null) {
            popup.dismiss();
        }
    }
}
