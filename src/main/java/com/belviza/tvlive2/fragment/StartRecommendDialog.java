/*
 * Full-screen start-up recommendation dialog. Its background picture comes from the image cache,
 * and its button texts and cancel visibility come from AdConfigManager. onCreateView finds the
 * views, then bindContent loads the picture, posts it to the image view, applies the config and
 * attaches the click and key listeners. OK, cancel and back all dismiss the dialog and then tell
 * the StartRecommendListener, if one is set. One instance is shared through getInstance and
 * released in onDestroy.
 */
package com.belviza.tvlive2.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.advertisement.config.AdConfigManager;
import com.belviza.tvlive2.settings.AppSettings;

import java.io.File;

public class StartRecommendDialog extends BaseDialogFragment {
    /**
     * onDestroy clears this only when the destroyed dialog is the shared one, so the next
     * getInstance builds a fresh dialog.
     */
    private static StartRecommendDialog instance;
    /**
     * Package-private so the nested listener classes can reach the listener and the views
     * directly.
     */
    StartRecommendListener listener;
    ImageView backgroundView;
    Button cancelButton;
    private Button okButton;

    public static StartRecommendDialog getInstance() {
        if (instance == null) {
            instance = new StartRecommendDialog();
            instance.setStyle(0, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    private Bitmap loadBackground() {
        // The cache key is read from AppSettings, and the same key is used for both the memory
        // cache and the disk cache of Universal Image Loader.
        String key = AppSettings.getInstance(context).getStartRecommendImageKey();

        // First, try get bitmap from Memory Cache.
        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(key);
        // A recycled bitmap can't be drawn, so it is treated as a cache miss.
        if (null != bitmap && !bitmap.isRecycled()) {
            return bitmap;
        }

        // Second, try get bitmap from File Cache.
        File file = ImageLoader.getInstance().getDiskCache().get(key);
        // BitmapFactory.decodeFile returns null when the file can't be decoded, and that null is
        // returned as is.
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap;
    }

    @Override
    protected void initViews(View view) {
        okButton = findView(view, R.id.btn_start_recommend_ok);
        cancelButton = findView(view, R.id.btn_start_recommend_cancel);
        backgroundView = findView(view, R.id.iv_start_recommend_bg);
    }

    public void setListener(StartRecommendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    protected void bindContent() {
        Bitmap bitmap = loadBackground();
        // Setting the bitmap is posted to the view's queue, so it happens after this method
        // returns.
        backgroundView.post(new BackgroundRunnable(this, bitmap));
        AdConfigManager configManager = AdConfigManager.getInstance();
        cancelButton.setText(configManager.getConfig().getCancelText());
        okButton.setText(configManager.getConfig().getOkText());
        // Only the exact string 1 hides cancel. INVISIBLE alone would still take up the button's
        // space, so its width is also set to 0.
        if ("1".equals(configManager.getConfig().getCancelHiddenFlag())) {
            cancelButton.setWidth(0);
            cancelButton.setVisibility(View.INVISIBLE);
        }
        okButton.setOnClickListener(new OkClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // The key listener sits on the dialog, so back is caught even when no button has focus.
        getDialog().setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activty_start_recommend, null);
        initViews(view);
        bindContent();
        return view;
    }

    /** Shows the recommendation's picture once the view is attached. */
    static class BackgroundRunnable implements Runnable {
        private final StartRecommendDialog dialog;
        private final Bitmap bitmap;

        BackgroundRunnable(StartRecommendDialog dialog, Bitmap bitmap) {
            this.dialog = dialog;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // A null bitmap leaves the image that the layout set.
            if (bitmap != null) {
                dialog.backgroundView.setImageBitmap(bitmap);
            }
        }
    }

    /** OK accepts the recommendation: the dialog closes and the listener is told. */
    static class OkClickListener implements View.OnClickListener {
        private final StartRecommendDialog dialog;

        OkClickListener(StartRecommendDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // dismissAllowingStateLoss doesn't throw if the state has already been saved. The
            // dialog closes before the listener is told.
            dialog.dismissAllowingStateLoss();
            if (dialog.listener != null) {
                dialog.listener.onOk();
            }
        }
    }

    /** Cancel declines it: the dialog closes and the listener is told. */
    static class CancelClickListener implements View.OnClickListener {
        private final StartRecommendDialog dialog;

        CancelClickListener(StartRecommendDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
            if (dialog.listener != null) {
                dialog.listener.onCancel();
            }
        }
    }

    /** Back is the same as cancel. */
    static class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
        private final StartRecommendDialog dialog;

        BackKeyListener(StartRecommendDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean onKey(android.content.DialogInterface d, int keyCode, android.view.KeyEvent event) {
            // Only the key-up of back counts. Returning true consumes it, so the dialog's own back
            // handling doesn't also close the dialog, and the close runs through the same path as
            // the cancel button.
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                new CancelClickListener(dialog).onClick(dialog.cancelButton);
                return true;
            }
            return false;
        }
    }
}
