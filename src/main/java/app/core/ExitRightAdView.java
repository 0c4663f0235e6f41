/*
 * Right-hand exit-screen ad panel that shows an AdRightMaterial's background picture and takes key
 * focus as soon as it is bound. bindData makes the root view focusable and defers a FocusRequester
 * to the view's queue. layoutAdView pins the view to the parent's top-right corner as a
 * full-height column whose width is scaled for the screen. refreshImage clears the old bitmap
 * before loading the new URL.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.R;

import com.ralredor.tvcore.ad.model.AdRightMaterial;

public class ExitRightAdView extends ExitAdViewBase {
    public ImageView imageView;

    public ExitRightAdView(Context context, int index, RelativeLayout parent) {
        super(context, index, parent);
    }

    @Override
    public boolean bindData(Object data) {
        // The cast throws ClassCastException if data is anything but an AdRightMaterial.
        boolean bindDataSuccess = super.bindData((AdRightMaterial) data);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Posting defers the focus request until the view's message queue runs, after this call
        // and any pending layout.
        view.post(new FocusRequester(this));
        return bindDataSuccess;
    }

    @Override
    public void initViews() {
        imageView = (ImageView) view.findViewById(R.id.iv_ad_right);
        view.setOnKeyListener(this);
    }

    @Override
    public void layoutAdView() {
        int width = (int) context.getResources().getDimension(R.dimen.p_650);
        width = ScreenScaler.getInstance().scaleWidth(width);
        // -1 is MATCH_PARENT, so the panel fills the parent's height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, -1);
        // Rules 10 and 11 are ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT.
        layoutParams.addRule(10);
        layoutParams.addRule(11);
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void refreshImage() {
        // Clearing first means a null material leaves an empty panel instead of the previous ad's
        // image.
        imageView.setImageBitmap(null);
        if (data == null) {
            return;
        }
        Utils.loadImageSafely(context, ((AdRightMaterial) data).getBgPicUrl(), imageView);
    }

    @Override
    public void onAppear() {
    }

    @Override
    public void onClose() {
    }
}
