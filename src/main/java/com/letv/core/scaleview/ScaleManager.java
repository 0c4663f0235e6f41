package com.letv.core.scaleview;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scales sizes laid out for a 1920x1080 screen to the screen the app runs on: widths by the width
 * ratio, heights by the height ratio, sizes and text by the smaller of the two.
 */
public class ScaleManager {

    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;

    private static ScaleManager instance;

    private int screenWidth;
    private int screenHeight;
    private float widthRatio;
    private float heightRatio;
    private final Map<View, Boolean> scaledParams = new WeakHashMap<View, Boolean>();
    private final Map<View, Boolean> scaledPadding = new WeakHashMap<View, Boolean>();

    private ScaleManager(DisplayMetrics dm) {
        // a portrait report of a landscape screen is turned
        screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        widthRatio = screenWidth / DESIGN_WIDTH;
        heightRatio = screenHeight / DESIGN_HEIGHT;
    }

    public static void init(Context context) {
        instance = new ScaleManager(context.getResources().getDisplayMetrics());
    }

    /**
     * The scaler of the screen; before init it reads the system's display.
     */
    public static ScaleManager getInstance() {
        if (instance == null) {
            instance = new ScaleManager(Resources.getSystem().getDisplayMetrics());
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int scaleWidth(int width) {
        return scaleValue(width, widthRatio);
    }

    public int scaleHeight(int height) {
        return scaleValue(height, heightRatio);
    }

    public int scaleSize(int size) {
        return scaleValue(size, Math.min(widthRatio, heightRatio));
    }

    public int scale(int size) {
        return scaleSize(size);
    }

    /** A text size (or other length given as a float), scaled like scaleTextSize. */
    public float scale(float size) {
        return scaleTextSize(size);
    }

    public float scaleTextSize(float size) {
        return size * Math.min(widthRatio, heightRatio);
    }

    private static int scaleValue(int value, float ratio) {
        // MATCH_PARENT, WRAP_CONTENT and 0 keep their meaning
        if (value <= 0) {
            return value;
        }
        return Math.max(1, Math.round(value * ratio));
    }

    private static int scaleMargin(int margin, float ratio) {
        return margin < 0 ? -scaleValue(-margin, ratio) : scaleValue(margin, ratio);
    }

    /**
     * Scales a view's size, margins and padding, then those of the views it holds. Each is scaled
     * once, though nested scale views ask for their subtrees again.
     */
    public void scaleView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && scaledParams.put(view, Boolean.TRUE) == null) {
            lp.width = scaleWidth(lp.width);
            lp.height = scaleHeight(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scaleMargin(mlp.leftMargin, widthRatio);
                mlp.rightMargin = scaleMargin(mlp.rightMargin, widthRatio);
                mlp.topMargin = scaleMargin(mlp.topMargin, heightRatio);
                mlp.bottomMargin = scaleMargin(mlp.bottomMargin, heightRatio);
            }
            view.setLayoutParams(lp);
        }
        if (scaledPadding.put(view, Boolean.TRUE) == null) {
            view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }
}
