/*
 * Supplies a list adapter whose delegate inflates fixed-size cards and fills each card's image
 * from a FlowMaterial's "picUrl" extra. The constructor computes the scaled card size once, and
 * createTransition applies it to every inflated view. setTransition loads the picture with rounded
 * corners, showing a default drawable while loading and on error. Each holder remembers the URL it
 * last requested, so binding the same URL again skips the reload.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.bumptech.glide.load.Transformation;
import com.ralredor.tvcore.R;

import com.ralredor.tvcore.ad.model.FlowMaterial;

public class HotEventAdapter extends BaseListAdapter {
    public Context context;
    public int itemWidth;
    public int itemHeight;

    public class HotEventHolder extends TransitionHelper.TransitionHolder {
        public String picUrl;
        public ImageView imageView;

        public HotEventHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_bg);
            this.imageView = imageView;
        }
    }

    public HotEventAdapter(Context context) {
        this.context = context;
        // The card size is given as 566 by 366 and scaled to the current screen through
        // ScreenScaler.
        this.itemWidth = ScreenScaler.getInstance().scaleWidth(566);
        this.itemHeight = ScreenScaler.getInstance().scaleHeight(366);
    }

    @Override // app.core.BaseListAdapter
    public TransitionHelper createDelegate() {
        return new HotEventDelegate();
    }

    public class HotEventDelegate extends TransitionHelper {
        @Override // app.core.Presenter
        public void startTransition(TransitionHelper.TransitionHolder viewHolder) {
        }

        @Override // app.core.Presenter
        public void setTransition(TransitionHelper.TransitionHolder viewHolder, Object obj) {
            // A null or non-FlowMaterial item leaves the holder untouched, so it keeps whatever
            // image it showed before.
            if (obj != null && (obj instanceof FlowMaterial)) {
                HotEventHolder hotEventHolder = (HotEventHolder) viewHolder;
                FlowMaterial flowMaterial = (FlowMaterial) obj;
                String str;
                // A material without extras is handled the same way as one with an empty URL.
                if (flowMaterial.getExtra() == null) {
                    str = "";
                } else {
                    str = flowMaterial.getExtra().get("picUrl");
                }
                // An empty URL clears both the image and the remembered URL. Because picUrl is
                // then null, the next non-empty URL always fails the equality check and is loaded.
                if (StringUtils.isEmpty(str)) {
                    hotEventHolder.imageView.setImageBitmap(null);
                    hotEventHolder.picUrl = null;
                } else if (!str.equals(hotEventHolder.picUrl)) {
                    // The old bitmap is cleared before the request, so a reused view does not keep
                    // the previous card's picture.
                    hotEventHolder.imageView.setImageBitmap(null);
                    hotEventHolder.picUrl = str;
                    ImageLoadOptions imageOptions = new ImageLoadOptions();
                    imageOptions.transformations = new Transformation[]{new CornerTransform(12, 0, CornerTransform.CornerType.ALL)};
                    imageOptions.errorResId = R.drawable.bg_member_default;
                    imageOptions.placeholderResId = R.drawable.bg_member_default;
                    Utils.loadImage(HotEventAdapter.this.context, str, hotEventHolder.imageView, imageOptions);
                }
            }
        }

        @Override // app.core.Presenter
        public TransitionHelper.TransitionHolder createTransition(ViewGroup viewGroup) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_event, viewGroup, false);
            // The inflated layout's parameters are replaced with the precomputed scaled size, so
            // every card gets the same dimensions.
            inflate.setLayoutParams(new ViewGroup.LayoutParams(HotEventAdapter.this.itemWidth, HotEventAdapter.this.itemHeight));
            return new HotEventHolder(inflate);
        }
    }
}
