/*
 * Keeps one child frame positioned over whichever descendant holds focus. After a subclass sets
 * anchorView, registerListeners hooks global focus and layout events on its ViewTreeObserver. Each
 * event resolves the focused view, using a list's or spinner's selected child. focusOn measures
 * its screen rectangle, focus type and corner size, and updateFocusArea converts that to local
 * coordinates, drops unchanged results and calls the subclass's drawFocus.
 */
package com.letv.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.letv.core.R;
import com.letv.core.log.Logger;
import com.letv.core.utils.FocusListenerUtils;
import com.letv.core.utils.ViewUtils;
import com.letv.core.roundangleview.RoundAngleProvider;

import java.lang.ref.WeakReference;

public abstract class AbsFocusView extends RelativeLayout implements ViewTreeObserver.OnGlobalFocusChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TYPE_NORMAL = FocusType.NORMAL.getValue();
    public static final String TYPE_TEXT = FocusType.TEXT.getValue();
    public static final String TYPE_ICON = FocusType.ICON.getValue();
    public static final String TYPE_TAB_VIEW = FocusType.TAB_VIEW.getValue();

    /**
     * Supplies the ViewTreeObserver whose events drive the frame; subclasses set it before
     * registerListeners, and while it is null registering does nothing.
     */
    protected View anchorView;

    protected View focusFrame;

    /**
     * Weak, so a detached focused view can still be collected; a cleared reference reads as no
     * focus.
     */
    private WeakReference<View> focusedViewRef;

    /**
     * Same instance passed to addView, so the edits in layoutFocusFrame persist through later
     * layout passes.
     */
    private LayoutParams focusLayoutParams;

    /**
     * When non-null, refreshFocus redraws this rectangle instead of measuring the focused view;
     * each auto-moved focus change resets it.
     */
    private Rect focusArea;
    private FocusType focusType;

    /**
     * Validity, type and angle of the last drawFocus call; together with lastArea they let
     * updateFocusArea skip repeats.
     */
    private boolean isValid;
    private FocusType currentType;
    private int currentAngle;

    /**
     * When false, focus and layout events and setFocusView are all ignored and the frame stays
     * put.
     */
    private boolean autoMove = true;

    private final Logger logger = new Logger("AbsFocusView");

    private final Rect lastArea = new Rect();

    public AbsFocusView(Context context) {
        super(context);
        initLayout(context);
    }

    public AbsFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AbsFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        focusLayoutParams = new LayoutParams(0, 0);
        focusFrame = new FocusFrameView(this, context);
        addView(focusFrame, focusLayoutParams);
    }

    public void refreshFocus() {
        // With no stored area, re-measure the tracked view; no view yields an empty, invalid area.
        if (focusArea == null) {
            final View focusedView = getFocusedView();
            focusOn(focusedView);
        } else {
            updateFocusArea(focusArea, true, focusType, 0);
        }
    }

    /**
     * Takes edges in this view's coordinates and acts only when size or origin changed; layout()
     * moves the frame at once, while the stored params keep later passes in place. Edges 10, 20,
     * 110, 70 give a 100 by 50 frame at margins 10 and 20.
     */
    protected void layoutFocusFrame(int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        if (width != focusLayoutParams.width || height != focusLayoutParams.height
                || left != focusLayoutParams.leftMargin || top != focusLayoutParams.topMargin) {
            logger.debug("left = " + left + ", top = " + top
                    + ", width = " + width
                    + ", height = " + height);
            focusLayoutParams.width = width;
            focusLayoutParams.height = height;
            focusLayoutParams.leftMargin = left;
            focusLayoutParams.topMargin = top;
            focusFrame.layout(left, top, right, bottom);
        }
    }

    public abstract void attachToActivity(Activity activity);

    /**
     * Expects area in screen coordinates, as getGlobalVisibleRect gives them; a null area becomes
     * empty. A valid area 300,200,500,350 with this view's visible rectangle starting at 0,50
     * becomes 300,150,500,300.
     */
    public void updateFocusArea(Rect area, boolean isValid, FocusType type, int angle) {
        Rect tmpArea = new Rect();
        if (area != null) {
            tmpArea.set(area);
        }
        if (isValid) {
            // convert the global area into this view's coordinates
            Rect drawArea = new Rect();
            // Validity now also requires this view to have a visible region; the offset is applied
            // either way.
            isValid = getGlobalVisibleRect(drawArea);
            tmpArea.left = tmpArea.left - drawArea.left;
            tmpArea.right = tmpArea.right - drawArea.left;
            tmpArea.top = tmpArea.top - drawArea.top;
            tmpArea.bottom = tmpArea.bottom - drawArea.top;
        }
        logger.debug("isValid = " + isValid);
        // Drawing is skipped only when area, validity, type and angle all match the last call.
        if (lastArea.equals(tmpArea)
                && this.isValid == isValid
                && currentType == type && currentAngle == angle) {
            logger.debug("same area and type, return");
            return;
        }

        lastArea.set(tmpArea);
        this.isValid = isValid;
        this.currentType = type;
        this.currentAngle = angle;
        drawFocus(tmpArea, isValid, type, angle);
    }

    public abstract void attachToContainer(ViewGroup view);

    public boolean isFocusedView(View view) {
        if (view != null && getFocusedView() == view) {
            return true;
        }
        return false;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    protected abstract void drawFocus(Rect area, boolean isValid, FocusType type, int angle);

    public void focusOn(View focusedView) {
        int angle = 0;
        final Rect area = new Rect();
        if (focusedView != null) {
            final boolean gv = focusedView.getGlobalVisibleRect(area);
            if (gv) {
                final int globalWidth = area.width();
                final int globalHeight = area.height();
                final int scaleWidth = (int) (focusedView.getWidth() * focusedView.getScaleX());
                final int scaleHeight = (int) (focusedView.getHeight() * focusedView.getScaleY());
                // A global rectangle exactly one pixel wider than the truncated scaled width is
                // trimmed; larger gaps are kept. Width 101 at scale 1.1 gives 111, so a global
                // width of 112 becomes 111.
                if (globalWidth != scaleWidth) {
                    logger.debug("global width = " + globalWidth + ", scaleWidth = " + scaleWidth);
                    final int diffWidth = globalWidth - scaleWidth;
                    switch (diffWidth) {
                        case 1:
                            area.right--;
                            break;
                        default:
                            break;
                    }
                }
                if (globalHeight != scaleHeight) {
                    logger.debug("global height = " + globalHeight + ", scaleHeight = " + scaleHeight);
                    final int diffHeight = globalHeight - scaleHeight;
                    switch (diffHeight) {
                        case 1:
                            area.bottom--;
                            break;
                        default:
                            break;
                    }
                }
            }

            // The R.id.focus_type tag takes precedence; the plain tag is read only when it is
            // absent.
            Object tagObj = focusedView.getTag(R.id.focus_type);
            tagObj = tagObj == null ? focusedView.getTag() : tagObj;
            final FocusType tag = FocusType.fromTag(tagObj);
            if (focusedView instanceof RoundAngleProvider) {
                angle = ((RoundAngleProvider) focusedView).getAngleSize();
            }
            final Drawable background = focusedView.getBackground();
            // For nine-patch backgrounds, directly or as the current state of a state list, the
            // frame fits inside the view's padding rather than its full bounds.
            if (background instanceof NinePatchDrawable
                    || (background instanceof StateListDrawable &&
                    ((StateListDrawable) background).getCurrent() instanceof NinePatchDrawable)) {
                area.left += focusedView.getPaddingLeft();
                area.top += focusedView.getPaddingTop();
                area.right -= focusedView.getPaddingRight();
                area.bottom -= focusedView.getPaddingBottom();
            }
            // Whether the view has a visible region becomes the validity flag.
            updateFocusArea(area, gv, tag, angle);
        } else {
            updateFocusArea(area, false, null, 0);
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    protected void registerListeners() {

        // Removing first prevents double registration, as when attachToActivity registers and
        // attaching to the window registers again.
        unregisterListeners();

        if (anchorView != null) {
            ViewTreeObserver observer = anchorView.getViewTreeObserver();
            observer.addOnGlobalFocusChangeListener(this);
            observer.addOnGlobalLayoutListener(this);
        }

    }

    protected void unregisterListeners() {

        if (anchorView != null) {

            ViewTreeObserver observer = anchorView.getViewTreeObserver();
            observer.removeOnGlobalFocusChangeListener(this);
            FocusListenerUtils.removeGlobalLayoutListener(anchorView, this);
        }

    }

    public View getFocusedView() {
        if (focusedViewRef != null) {
            return focusedViewRef.get();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        logger.debug("onAttachedToWindow");
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        logger.debug("onDetachedFromWindow");
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        logger.debug("onGlobalFocusChanged: newFocus" + newFocus);
        if (autoMove) {
            focusArea = null;
            final View focusedView;
            // Lists and spinners re-enter through setFocusView with their selected child, which
            // then goes through the containment check below; a null selection clears the tracked
            // view.
            if (newFocus instanceof AbsListView) {
                //AbsListView newFocus，重新获取焦点
                focusedView = ((AbsListView) newFocus).getSelectedView();
                setFocusView(focusedView);
            } else if (newFocus instanceof AbsSpinner) {
                focusedView = ((AbsSpinner) newFocus).getSelectedView();
                setFocusView(focusedView);
            } else {
                // 不是AbsFocusView子视图的控件，取消焦点框
                if (newFocus == null || ViewUtils.findFocusView(newFocus) != this
                        || newFocus instanceof HorizontalScrollView
                        || newFocus instanceof ScrollView
                        || newFocus instanceof AdapterView) {
                    // Cleared unless ViewUtils.findFocusView maps the view to this instance, and
                    // also for scroll views and other adapter views.
                    focusedViewRef = null;
                } else {
                    //设置新的焦点view
                    focusedViewRef = new WeakReference<View>(newFocus);
                }
                // Runs in both branches, so clearing also draws an empty, invalid area.
                refreshFocus();
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        logger.debug("onGlobalLayout:" + hashCode());
        ViewParent parent = getParent();
        if (parent instanceof View) {
            final View parentFocus = ((View) parent).findFocus();
            onGlobalFocusChanged(getFocusedView(), parentFocus);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshFocus();
    }

    public void setFocusAutoMove(boolean autoMove) {
        this.autoMove = autoMove;
    }

    /**
     * Uses the focus-change path, so list handling, containment filtering and the autoMove switch
     * all apply.
     */
    public void setFocusView(View focusView) {
        onGlobalFocusChanged(getFocusedView(), focusView);
    }
}
