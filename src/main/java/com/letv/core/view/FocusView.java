/*
 * Concrete focus frame that picks a highlight drawable by FocusType and, for text, tab and icon
 * types, grows the frame outward by extra per-side margins. It attaches either over an activity's
 * content or inside a RelativeLayout or FrameLayout container, anchoring its listeners there and
 * covering that parent at full size.
 */
package com.letv.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.core.R;
import com.letv.core.log.Logger;
import com.letv.core.scaleview.ScaleManager;

public class FocusView extends AbsFocusView {

    /**
     * Drawable resource ids: the poster highlight for POSTER, the other for NORMAL, TEXT, TAB_VIEW
     * and ICON.
     */
    private int posterIcon;
    private int otherIcon;

    /**
     * Extra outset per side for TEXT frames, in scaled pixels; these Rect fields hold margins, not
     * positions.
     */
    private Rect textArea;

    private Rect iconArea;

    private Rect tabArea;

    private final Logger logger = new Logger("FocusView");

    public FocusView(Context context) {
        super(context);
        initLayout(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Runs after the superclass constructor has created the frame. Dimensions pass through
     * ScaleManager, widths for left and right, heights for top and bottom; iconArea uses one
     * padding on all sides, and tabArea copies textArea with a smaller bottom outset.
     */
    private void initLayout(Context context) {
        initIcons(context);
        Resources res = getResources();
        ScaleManager manager = ScaleManager.getInstance();
        final int paddingIconV = res.getDimensionPixelSize(R.dimen.dimen_6_7dp);
        final int paddingIconH = res.getDimensionPixelSize(R.dimen.dimen_10dp);
        final int paddingText = res.getDimensionPixelSize(R.dimen.dimen_12_7dp);
        res.getDimensionPixelSize(R.dimen.dimen_16dp);
        iconArea = new Rect(manager.scaleWidth(paddingIconH), manager.scaleHeight(paddingIconH),
                manager.scaleWidth(paddingIconH), manager.scaleHeight(paddingIconH));
        textArea = new Rect(manager.scaleWidth(paddingText), manager.scaleHeight(paddingIconV),
                manager.scaleWidth(paddingText), manager.scaleHeight(paddingIconV));
        tabArea = new Rect(textArea);
        tabArea.bottom -= manager.scaleHeight(res.getDimensionPixelSize(R.dimen.dimen_6_33dp));
    }

    private void initIcons(Context context) {
        posterIcon = R.drawable.focus_poster_highlight_icon;
        otherIcon = R.drawable.focus_other_highlight_icon;
    }

    @Override
    public void attachToActivity(Activity activity) {
        // Anchors to the content frame and covers it; addContentView then attaches this view,
        // whose onAttachedToWindow registers again, which registerListeners absorbs by removing
        // first.
        anchorView = activity.findViewById(android.R.id.content);
        registerListeners();
        activity.addContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void attachToContainer(ViewGroup containerView) {
        // Only RelativeLayout or FrameLayout containers pass, otherwise a RuntimeException; params
        // of the matching type let MATCH_PARENT fill the container.
        if (containerView != null
                && !(containerView instanceof RelativeLayout) && !(containerView instanceof FrameLayout)) {
            throw new RuntimeException("containerView must be RelativeLayout or FrameLayout");
        }

        anchorView = containerView;
        registerListeners();
        final Object tag = "focus_container";
        containerView.setTag(tag);

        ViewGroup.MarginLayoutParams layoutParams = null;
        if (containerView instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (containerView instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
        }

        containerView.addView(this, layoutParams);
    }

    @Override
    protected void drawFocus(Rect area, boolean isValid, FocusType type, int angle) {
        logger.debug("drawFocus");

        // Invalid or empty areas hide the frame and return before the switch, so the null type
        // that focusOn pairs with an invalid area never reaches it.
        if (!isValid || area.width() <= 0 || area.height() <= 0) {
            logger.debug("hide focus");
            focusFrame.setVisibility(INVISIBLE);
            return;
        } else {
            logger.debug("show focus");
        }

        int bg = 0;
        Rect f = null;
        switch (type) {
            case POSTER:
                bg = posterIcon;
                break;
            case NORMAL:
                bg = otherIcon;
                break;
            case TEXT:
                bg = otherIcon;
                f = textArea;
                break;
            case TAB_VIEW:
                bg = otherIcon;
                f = tabArea;
                break;
            case ICON:
                bg = otherIcon;
                f = iconArea;
                break;
        }

        focusFrame.setBackgroundResource(bg);
        if (f == null) {
            // The frame grows by its own padding so the drawable's border sits outside the focused
            // area.
            layoutFocusFrame(area.left - focusFrame.getPaddingLeft(), area.top - focusFrame.getPaddingTop(),
                    area.right + focusFrame.getPaddingRight(), area.bottom + focusFrame.getPaddingBottom());
        } else {

            // Margins add on top of the padding: with padding 8 and a text outset of 12, left edge
            // 100 becomes 80.
            final int left = area.left - focusFrame.getPaddingLeft() - f.left;
            final int top = area.top - focusFrame.getPaddingTop() - f.top;
            final int right = area.right + focusFrame.getPaddingRight() + f.right;
            final int bottom = area.bottom + focusFrame.getPaddingBottom() + f.bottom;

            layoutFocusFrame(left, top, right, bottom);
        }
        focusFrame.setVisibility(VISIBLE);
    }

}
