/*
 * Shows one VodData item as a grid cell with a poster, an optional rating and two titles.
 * setGridItem stores the item and bindData copies it into the child views, so setGridItem must run
 * first: bindData dereferences vodData without a null check. The overlay image stays hidden until
 * the poster's final image has been set. Focus changes are mirrored onto the selected state of
 * both titles.
 */
package com.belviza.tvlive2.vod.category;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleRelativeLayout;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.common.ui.widget.grid.GridItem;
import com.belviza.tvlive2.common.ui.widget.grid.GridItemView;
import com.belviza.tvlive2.vod.entity.VodData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class VodItemView extends ScaleRelativeLayout implements GridItemView {

    private VodData vodData;
    private SimpleDraweeView posterView;
    private TextView pointsView;
    private TextView firstTitleView;
    private TextView secondTitleView;
    /**
     * Overlay drawn over the poster. bindData hides it, and the poster controller's listener shows
     * it again once the final image is set.
     */
    ImageView floatImageView;
    /**
     * Pixel sizes for the two rating spans. initViews computes them once from p_42 and p_28,
     * scaled through ScaleManager like other text in the scaled layout.
     */
    private int firstSpanSize;
    private int secondSpanSize;

    public VodItemView(Context context) {
        this(context, null);
    }

    public VodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the findViewById calls in initViews
        // only succeed because inflation happens first.
        LayoutInflater.from(context).inflate(R.layout.view_vod_item, this);
        initViews(context);
    }

    private void initViews(Context context) {
        ScaleManager scaleHelper = ScaleManager.getInstance();
        firstSpanSize = (int) scaleHelper.scaleTextSize(context.getResources().getDimensionPixelSize(R.dimen.p_42));
        secondSpanSize = (int) scaleHelper.scaleTextSize(context.getResources().getDimensionPixelSize(R.dimen.p_28));

        posterView = (SimpleDraweeView) findViewById(R.id.sdv_vod_item_poster);
        pointsView = (TextView) findViewById(R.id.tv_vod_item_points);
        firstTitleView = (TextView) findViewById(R.id.tv_vod_item_first_title);
        secondTitleView = (TextView) findViewById(R.id.tv_vod_item_second_title);
        floatImageView=(ImageView) findViewById(R.id.iv_vod_item_float);
    }

    public void bindData() {
        // The overlay is hidden on every bind, so a view bound to a new item does not show the
        // previous item's overlay before the new poster arrives.
        if(floatImageView.getVisibility()!=View.INVISIBLE){
            floatImageView.setVisibility(View.INVISIBLE);
        }
        // The empty-string concatenation turns a null image into the text "null", so Uri.parse
        // never receives null.
        Uri uri = Uri.parse("" + vodData.getImage());
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String s, Object o, Animatable animatable) {
                // Fresco passes the image info as Object; it is cast to ImageInfo and handed to
                // the helper below.
                applyFinalImage(s, (ImageInfo) o, animatable);
            }

            public void applyFinalImage(String s, ImageInfo o, Animatable animatable) {
                // Inside the anonymous listener, super refers to BaseControllerListener, so the
                // base handling still runs before the overlay is shown.
                super.onFinalImageSet(s, o, animatable);
                if(floatImageView.getVisibility()!=View.VISIBLE){
                    floatImageView.setVisibility(View.VISIBLE);
                }
            }

        }).setUri(uri).build();
        posterView.setController(draweeController);

        String points = vodData.getRating();
        // Only a rating of exactly three characters is shown. For "8.5", "8" gets firstSpanSize
        // and ".5" gets secondSpanSize; null or any other length hides the view with GONE, so it
        // takes no space.
        if (points != null && points.length() == 3) {
            SpannableStringBuilder builder = new SpannableStringBuilder(points);
            builder.setSpan(new AbsoluteSizeSpan(firstSpanSize), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(secondSpanSize), 1, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            pointsView.setText(builder);
            if (pointsView.getVisibility() != VISIBLE) {
                pointsView.setVisibility(VISIBLE);
            }
        } else {
            if (pointsView.getVisibility() != GONE) {
                pointsView.setVisibility(GONE);
            }
        }
        // The same concatenation shows a null name or subtitle as "null" rather than passing null
        // to setText.
        firstTitleView.setText("" + vodData.getName());
        secondTitleView.setText("" + vodData.getSubTitle());
        // Both titles start unselected after a bind; onFocusChanged sets them again when the cell
        // gains focus.
        firstTitleView.setSelected(false);
        secondTitleView.setSelected(false);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The titles follow the cell's focus, so they are selected only while this cell is
        // focused.
        firstTitleView.setSelected(gainFocus);
        secondTitleView.setSelected(gainFocus);
    }

    @Override
    public VodData getGridItem() {
        return vodData;
    }

    public void setGridItem(GridItem gridItem) {
        // Items of any other GridItem type are ignored, and the previously stored item is kept.
        if (gridItem instanceof VodData) {
            vodData = (VodData) gridItem;
        }
    }
}
