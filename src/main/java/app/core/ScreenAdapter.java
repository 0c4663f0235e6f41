/*
 * Scales Android view sizes from a 1920 by 1080 design to the device screen. The constructor,
 * reached through getInstance, writes the device's long and short sides into static fields that
 * every scaling method reads. Before getInstance runs, those fields equal the design values, so
 * every matched check is true and scaling changes nothing. scaleView rescales a view's layout
 * size, margins, padding and minimum and maximum sizes, and scaleChildren applies it to direct
 * children. scaleWidth and scaleHeight do the arithmetic with the long-side and short-side ratios
 * respectively.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ScreenAdapter {


    public ScreenAdapter(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Orders the sides by length, so portrait and landscape give the same result. A short side
        // from 672 to 720 is snapped to 720; for example, 1280x672 gives screenLong 1280 and
        // screenShort 720.
        if (width <= height) {
            screenLong = (float) height;
            if (width >= 672 && width <= 720) {
                width = 720;
            }
            screenShort = width;
        } else {
            screenLong = (float) width;
            if (height >= 672 && height <= 720) {
                height = 720;
            }
            screenShort = height;
        }
    }

    public static ScreenAdapter instance;


    public static ScreenAdapter getInstance(Context context) {
        if (context == null)
            throw new IllegalArgumentException();
        // The outer test skips locking once the instance exists, and the inner test stops two
        // threads that both saw null from each building one. The context is used only on the first
        // successful call.
        if (instance == null) {
            synchronized (ScreenAdapter.class) {
                if (instance == null) {
                    instance = new ScreenAdapter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Design reference sides in pixels; each scale factor is a screen side divided by one of
     * these.
     */
    public static float designLong = 1920.0F;
    public static float designShort = 1080.0F;

    public static float screenLong = 1920.0F;
    public static float screenShort = 1080.0F;


    /**
     * Returns the instance without needing a Context, and throws if getInstance has never
     * completed.
     */
    public static ScreenAdapter requireInstance() {
        ScreenAdapter o = instance;
        if (o == null)
            throw new IllegalStateException("Not initialized!");

        return o;
    }

    // ------------- Perform Changes ----

    public final void scaleChildren(ViewGroup v) {
        if (v == null || isFullyMatched())
            return;
        // Visits direct children only; nested groups are not descended into.
        for (int i = 0, c = v.getChildCount(); i < c; i++) {
            scaleView(v.getChildAt(i));
        }
    }


    public final void scaleView(View v) {
        if (v == null || isFullyMatched())
            return;
        // Each call multiplies the current values again, so scaling the same view twice compounds
        // the factor.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            int h = lp.height;
            int w = lp.width;
            // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are negative
            // constants, pass through unchanged.
            if (h > 0 && !isHeightMatched())
                lp.height = scaleHeight(h);
            if (w > 0 && !isWidthMatched())
                lp.width = scaleWidth(w);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                if (!isFullyMatched()) {

                    if (!isWidthMatched()) {
                        // Margins are scaled whenever they are non-zero, negative ones included,
                        // whereas padding below is scaled only when positive.
                        if (mlp.leftMargin != 0) {
                            mlp.leftMargin = scaleWidth(mlp.leftMargin);
                        }
                        if (mlp.rightMargin != 0) {
                            mlp.rightMargin = scaleWidth(mlp.rightMargin);
                        }
                    }
                    if (!isHeightMatched()) {
                        if (mlp.topMargin != 0) {
                            mlp.topMargin = scaleHeight(mlp.topMargin);
                        }
                        if (mlp.bottomMargin != 0) {
                            mlp.bottomMargin = scaleHeight(mlp.bottomMargin);
                        }
                    }
                }
            }
        }

        if (!isFullyMatched()) {
            int pl = v.getPaddingLeft();
            int pt = v.getPaddingTop();
            int pr = v.getPaddingRight();
            int pb = v.getPaddingBottom();
            if (!isWidthMatched()) {
                pl = pl > 0 ? scaleWidth(pl) : pl;
                pr = pr > 0 ? scaleWidth(pr) : pr;
            }
            if (!isHeightMatched()) {
                pb = pb > 0 ? scaleHeight(pb) : pb;
                pt = pt > 0 ? scaleHeight(pt) : pt;
            }
            v.setPadding(pl, pt, pr, pb);
        }

        if (!isFullyMatched()) {
            if (v instanceof TextView) {
                if (!isWidthMatched()) {
                    TextView tv = (TextView) v;
                    // Below JELLY_BEAN the values are read from private fields by reflection. A
                    // failed read returns -1, which the positive checks then skip.
                    int minWidth = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ?
                            readIntField(tv, "mMinWidth") :
                            tv.getMinWidth();
                    if (minWidth > 0) tv.setMinWidth(scaleWidth(minWidth));
                    int maxWidth = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ?
                            readIntField(tv, "mMaxWidth") :
                            tv.getMaxWidth();
                    if (maxWidth > 0) tv.setMaxWidth(scaleWidth(maxWidth));
                }
                if (!isHeightMatched()) {
                    TextView tv = (TextView) v;
                    int minHeight = -1;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // mode 1 means the value is a line count, not pixels
                        if (readIntField(tv, "mMinMode") != 1) {
                            minHeight = readIntField(tv, "mMinimum");
                        }
                    } else {
                        minHeight = tv.getMinHeight();
                    }
                    if (minHeight > 0) tv.setMinHeight(scaleHeight(minHeight));
                    int maxHeight = -1;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        if (readIntField(tv, "mMaxMode") != 1) {
                            maxHeight = readIntField(tv, "mMaximum");
                        }
                    } else {
                        maxHeight = tv.getMaxHeight();
                    }
                    if (maxHeight > 0) tv.setMaxHeight(scaleHeight(maxHeight));
                }
            }
            // Applies to every view, TextView included, and reads the View-level minimum
            // separately from the TextView limits above.
            if (!isWidthMatched()) {
                int minWidth = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ?
                        readIntField(v, "mMinWidth") :
                        v.getMinimumWidth();
                if (minWidth > 0) v.setMinimumWidth(scaleWidth(minWidth));
            }
            if (!isHeightMatched()) {
                int minHeight = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ?
                        readIntField(v, "mMinHeight") :
                        v.getMinimumHeight();
                if (minHeight > 0) v.setMinimumHeight(scaleHeight(minHeight));
            }
        }
    }


    /**
     * Java picks this overload for a TextView argument. It looks the field up on TextView.class,
     * so it finds only fields declared there.
     */
    public final int readIntField(TextView tv, String name) {
        try {
            Field f = TextView.class.getDeclaredField(name);
            f.setAccessible(true);
            return (Integer) f.get(tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Used for plain View arguments; it searches View.class only.
     */
    public final int readIntField(View tv, String name) {
        try {
            Field f = View.class.getDeclaredField(name);
            f.setAccessible(true);
            return (Integer) f.get(tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Scales one size by the smaller of the two ratios and truncates size to an int first. For
     * example, on a 2340x1080 screen the long ratio is 1.21875 and the short ratio is 1.0, so
     * scaleHeight is used and 10.7 becomes 10.
     */
    public final int scaleSize(float size) {
        if (size < 0)
            return 0;
        if (isFullyMatched()) {
            return (int) size;
        }
        float sr = screenLong / designLong;
        float sh = screenShort / designShort;
        if (sr >= sh) {
            return scaleHeight((int) size);
        } else {
            return scaleWidth((int) size);
        }
    }


    public final int scaleWidth(int inputX) {
        // Multiplies before dividing, in float, then rounds to the nearest integer. For example,
        // 100 on a 1280-pixel long side gives 100*1280/1920 = 66.67, which rounds to 67.
        return Math.round(inputX * screenLong / designLong);
    }


    public final int scaleHeight(int inputY) {
        // Uses the same rounding on the short-side ratio; for example, 30 on a 720-pixel short
        // side gives 20.
        return Math.round(inputY * screenShort / designShort);
    }


    public final boolean isFullyMatched() {
        return isHeightMatched() && isWidthMatched();
    }


    public final boolean isWidthMatched() {
        // Uses exact float equality, so any other long side, even 1919, counts as unmatched.
        return screenLong == designLong;
    }


    public final boolean isHeightMatched() {
        return screenShort == designShort;
    }

}
