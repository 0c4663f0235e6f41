/*
 * Dialog that shows one HotInfo as an undimmed overlay window and closes itself after 20 seconds.
 * setInfo must be called before show(), because onCreate binds the views straight from info.
 * Opening the dialog and clicking its button each send an analytics event labelled "boot" for type
 * 2 entries and "clocked" for any other type. A click opens the entry's channel through HotUtils
 * and then dismisses the dialog.
 */
package com.ralredor.tvcore.service.hot;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.glide.ImageLoader;
import com.ralredor.tvcore.service.hot.model.HotInfo;

public class HotTipDialog extends Dialog {

    /**
     * Set in initViews from getContext(), not in the constructor, so it is null until onCreate
     * runs.
     */
    private Context context;

    private HotInfo info;
    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private Button actionButton;


    public HotTipDialog(Context context) {
        super(context, R.style.DialogTranslucentNoTitle);
        // The window type lets the dialog appear from a non-activity context such as the service's
        // application context: TYPE_TOAST on API 19 and later, TYPE_SYSTEM_ALERT below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        getWindow().setDimAmount(0);
    }

    public void setInfo(HotInfo info) {
        this.info = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindData();
    }

    public void initViews() {
        context = getContext();

        setContentView(R.layout.hot_dialog);
        imageView = findView(R.id.iv_hot_img);
        titleView = findView(R.id.tv_hot_title);
        subtitleView = findView(R.id.tv_hot_sub_title);
        actionButton = findView(R.id.btn_hot);
    }

    public void bindData() {
        Log.i("Hot", "initData");
        // A null info fails here with a NullPointerException, because onCreate runs this on
        // show().
        ImageLoader.loadImage(context, imageView, info.getImgUrl());
        titleView.setText(info.getTitle());
        subtitleView.setText(info.getSubTitle());
        // Both focus calls put focus on the button so key navigation can press it at once, without
        // first moving to it.
        actionButton.requestFocusFromTouch();
        actionButton.requestFocus();

        if (info.getType() == 2) {
            HotUtils.reportShow(context, "boot");
        } else {
            HotUtils.reportShow(context, "clocked");
        }

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (info.getType() == 2) {
                    HotUtils.reportClick(context, "boot");
                } else {
                    HotUtils.reportClick(context, "clocked");
                }
                HotUtils.openChannel(context, info.getChannelId());
                dismiss();
            }
        });

        // The delay is 1000 × 20 = 20,000 ms. Posting through imageView runs the dismissal on the
        // UI thread, even if the user has already clicked.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000 * 20);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public final <E extends View> E findView(int id) {
        return (E) this.findViewById(id);
    }

}
