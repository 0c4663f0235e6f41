/*
 * Shows one VodDetailRelatedRecommend as a grid cell with a poster, an overlay and a title.
 * setGridItem stores the item and bindData fills the views from it, so setGridItem must come
 * first: bindData reads recommend without a null check. The overlay is shown by the poster
 * controller's listener once the final image is set. Focus changes drive the title's selected
 * state.
 */
package com.belviza.tvlive2.vod.detail;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleRelativeLayout;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.common.ui.widget.grid.GridItem;
import com.belviza.tvlive2.common.ui.widget.grid.GridItemView;
import com.belviza.tvlive2.vod.entity.VodDetailRelatedRecommend;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class RelatedRecommendView extends ScaleRelativeLayout implements GridItemView {

    private VodDetailRelatedRecommend recommend;

    private SimpleDraweeView posterView;
    private TextView titleView;
    /**
     * Overlay over the poster. It is hidden during bindData and shown by the controller listener
     * after the poster's final image is set.
     */
    ImageView floatImageView;

    public RelatedRecommendView(Context context) {
        this(context, null);
    }

    public RelatedRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view must happen before initViews looks up the children.
        LayoutInflater.from(context).inflate(R.layout.view_vod_recommend_item, this);
        initViews();
    }

    private void initViews() {
        posterView = (SimpleDraweeView) findViewById(R.id.sdv_vod_recommend_item_poster);
        titleView = (TextView) findViewById(R.id.tv_vod_item_recommend_title);
        floatImageView=(ImageView) findViewById(R.id.iv_vod_recommend_item_float);
    }

    public void bindData() {
        // The overlay is hidden before the new poster request, so the previous item's overlay does
        // not stay visible during loading.
        if(floatImageView.getVisibility()!=View.INVISIBLE){
            floatImageView.setVisibility(View.INVISIBLE);
        }
        // Concatenating with an empty string gives Uri.parse the text "null" instead of null when
        // the image is missing.
        Uri uri = Uri.parse("" + recommend.getImage());
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String s, Object o, Animatable animatable) {
                applyFinalImage(s, (ImageInfo) o, animatable);
            }

            public void applyFinalImage(String s, ImageInfo o, Animatable animatable) {
                // super refers to BaseControllerListener here, because this helper belongs to the
                // anonymous subclass.
                super.onFinalImageSet(s, o, animatable);
                if(floatImageView.getVisibility()!=View.VISIBLE){
                    floatImageView.setVisibility(View.VISIBLE);
                }
            }

        }).setUri(uri).build();
        posterView.setController(draweeController);

        // A null name is shown as the text "null".
        titleView.setText("" + recommend.getName());
        // The overlay is hidden a second time after the controller is set; showing it is left to
        // the listener callback.
        if(floatImageView.getVisibility()!=View.INVISIBLE){
            floatImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only the title follows the cell's focus through its selected state.
        titleView.setSelected(gainFocus);
    }

    @Override
    public VodDetailRelatedRecommend getGridItem() {
        // Returns null until setGridItem has received a VodDetailRelatedRecommend.
        return recommend;
    }

    public void setGridItem(GridItem gridItem) {
        // Any other GridItem type is ignored, and the previous item is kept.
        if (gridItem instanceof VodDetailRelatedRecommend) {
            recommend = (VodDetailRelatedRecommend) gridItem;
        }
    }
}
