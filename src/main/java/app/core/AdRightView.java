/*
 * Right-side ad panel built on RightAdView. initViews finds the image and registers this object as
 * the root's key listener. onBeforeBind clears the previous picture and loads the material's
 * background URL, and onAfterBind sizes the root to a scaled width pinned top-right. bind also
 * makes the root focusable and queues a focus request.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdRightMaterial;

public class AdRightView extends RightAdView
{
    public ImageView imageView;

    public AdRightView(Context context, int resource, RelativeLayout parent)
    {
        super(context, resource, parent);
    }

    @Override
    public boolean bind(AdRightMaterial material)
    {
        boolean flag = super.bind(material);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // Posted to the view's queue rather than run directly, so the focus work runs after bind
        // has returned.
        rootView.post(new FocusRunnable(this));
        return flag;
    }

    @Override
    public void initViews()
    {
        imageView = (ImageView) rootView.findViewById(R.id.iv_ad_right);
        rootView.setOnKeyListener(this);
    }

    @Override
    public void onAfterBind()
    {
        // The dimension is read in pixels for the current density and then scaled again by
        // ScreenAdapter; the height always matches the parent.
        int vWidth = (int) context.getResources().getDimension(R.dimen.p_650);
        vWidth = ScreenAdapter.requireInstance().scaleWidth(vWidth);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(vWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = 0;
        params.rightMargin = 0;

        rootView.setLayoutParams(params);
    }


    @Override
    public void onBeforeBind()
    {
        //清空上一张图片
        imageView.setImageBitmap(null);
        // With no data, only the old picture is cleared and nothing new is loaded.
        if (data == null)
        {
            return;
        }
        UserDefinedUtils.loadImageWithListener(context, data.getBgPicUrl(), imageView, (ImageLoadListener) null);
    }


    public void release()
    {
    }
}
