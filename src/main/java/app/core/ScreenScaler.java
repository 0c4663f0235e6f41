/*
 * Rescales view sizes from a 1920x1080 design to the measured screen. The constructor writes the
 * screen size into static fields, which the instance methods read. Until it runs, those fields
 * hold the design size, so every method leaves values unchanged. scaleView rewrites one view's
 * layout size, margins, padding and minimum and maximum sizes in place. scaleChildren applies
 * scaleView to a group's direct children.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Scales view sizes, margins and paddings from the 1920x1080 reference
 * screen to the current screen size.
 */
public class ScreenScaler {
    public static float screenWidth = (float) 1920;
    public static float screenHeight = (float) 1080;
    public static ScreenScaler instance = null;

    public ScreenScaler(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(dm);
        // The longer side always becomes the width, so a portrait 720x1280 display is treated as
        // 1280x720.
        if (dm.widthPixels <= dm.heightPixels) {
            ScreenScaler.screenWidth = (float) dm.heightPixels;
            // A short side from 672 to 720 counts as 720. For example, 1280x672 is treated as
            // 1280x720, while a short side of 800 stays 800.
            ScreenScaler.screenHeight = (dm.widthPixels < 672 || dm.widthPixels > 720) ? (float) dm.widthPixels :
                    (float) 720;
        } else {
            ScreenScaler.screenWidth = (float) dm.widthPixels;
            ScreenScaler.screenHeight = (dm.heightPixels < 672 || dm.heightPixels > 720) ? (float) dm.heightPixels :
                    (float) 720;
        }
    }

    /**
     * Throws IllegalStateException while the static instance is still null.
     */
    public static ScreenScaler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public final boolean isDesignHeight() {
        return screenHeight == 1080;
    }

    public final boolean isDesignResolution() {
        return this.isDesignHeight() && this.isDesignWidth();
    }

    public final boolean isDesignWidth() {
        return screenWidth == 1920;
    }

    public final int scaleHeight(int value) {
        // Rounds to the nearest pixel. With a 720 height, 30 becomes 20; with an 800 height, 30
        // becomes 22 (from 22.2).
        return Math.round((float) value * screenHeight / 1080.0F);
    }

    public final int scale(float value) {
        if (value < 0.0F) {
            return 0;
        } else if (this.isDesignResolution()) {
            return (int) value;
        } else {
            // Uses the smaller of the two ratios so that scaled content fits both axes. On
            // 2560x1080 the width ratio is 1.33 and the height ratio 1.0, so scaleHeight is used
            // and values stay as given.
            return screenWidth / (float) 1920 >= screenHeight /
                    (float) 1080 ? this.scaleHeight((int) value) : this.scaleWidth((int) value);
        }
    }

    public final void scaleView(View view) {
        // Scaling reads and overwrites the current values, so each view must be passed only once;
        // a second call scales it again.
        if (view != null && !this.isDesignResolution()) {
            int size;
            int otherSize;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                ViewGroup.MarginLayoutParams marginParams;
                size = layoutParams.height;
                otherSize = layoutParams.width;
                // Only positive sizes change, so MATCH_PARENT and WRAP_CONTENT, which are
                // negative, pass through untouched.
                if (size > 0 && !this.isDesignHeight()) {
                    layoutParams.height = this.scaleHeight(size);
                }

                if (otherSize > 0 && !this.isDesignWidth()) {
                    layoutParams.width = this.scaleWidth(otherSize);
                }

                if (layoutParams instanceof ViewGroup.MarginLayoutParams && !this.isDesignResolution()) {
                    marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    if (!this.isDesignWidth()) {
                        // Margins are scaled whenever they are nonzero, so negative margins shrink
                        // too. Paddings, unlike margins, are only scaled when positive.
                        if (marginParams.leftMargin != 0) {
                            marginParams.leftMargin = this.scaleWidth(marginParams.leftMargin);
                        }

                        if (marginParams.rightMargin != 0) {
                            marginParams.rightMargin = this.scaleWidth(marginParams.rightMargin);
                        }
                    }

                    if (!this.isDesignHeight()) {
                        if (marginParams.topMargin != 0) {
                            marginParams.topMargin = this.scaleHeight(marginParams.topMargin);
                        }

                        if (marginParams.bottomMargin != 0) {
                            marginParams.bottomMargin = this.scaleHeight(marginParams.bottomMargin);
                        }
                    }
                }
            }

            if (!this.isDesignResolution()) {
                // size and otherSize are reused here for the left and top padding.
                size = view.getPaddingLeft();
                otherSize = view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                int paddingBottom = view.getPaddingBottom();
                if (!this.isDesignWidth()) {
                    if (size > 0) {
                        size = this.scaleWidth(size);
                    }

                    if (paddingRight > 0) {
                        paddingRight = this.scaleWidth(paddingRight);
                    }
                }

                if (!this.isDesignHeight()) {
                    if (paddingBottom > 0) {
                        paddingBottom = this.scaleHeight(paddingBottom);
                    }

                    if (otherSize > 0) {
                        otherSize = this.scaleHeight(otherSize);
                    }
                }

                view.setPadding(size, otherSize, paddingRight, paddingBottom);
            }

            if (!this.isDesignResolution()) {
                // TextView width and height limits are adjusted per axis, in addition to the
                // generic minimum size handled below.
                if (view instanceof TextView) {
                    if (!this.isDesignWidth()) {
                        size = ((TextView) view).getMinWidth();
                        if (size > 0) {
                            ((TextView) view).setMinWidth(this.scaleWidth(size));
                        }

                        int maxWidth = ((TextView) view).getMaxWidth();
                        if (maxWidth > 0) {
                            ((TextView) view).setMaxWidth(this.scaleWidth(maxWidth));
                        }
                    }

                    if (!this.isDesignHeight()) {
                        size = ((TextView) view).getMinHeight();
                        if (size > 0) {
                            ((TextView) view).setMinHeight(this.scaleHeight(size));
                        }

                        size = ((TextView) view).getMaxHeight();
                        if (size > 0) {
                            ((TextView) view).setMaxHeight(this.scaleHeight(size));
                        }
                    }
                }

                if (!this.isDesignWidth()) {
                    size = view.getMinimumWidth();
                    if (size > 0) {
                        view.setMinimumWidth(this.scaleWidth(size));
                    }
                }

                if (!this.isDesignHeight()) {
                    size = view.getMinimumHeight();
                    if (size > 0) {
                        view.setMinimumHeight(this.scaleHeight(size));
                    }
                }
            }

        }
    }

    /**
     * Only direct children are scaled; the group itself and deeper descendants are left to the
     * caller.
     */
    public final void scaleChildren(ViewGroup group) {
        if (group != null && !this.isDesignResolution()) {
            int childCount = group.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                this.scaleView(group.getChildAt(i));
            }

        }
    }

    public final int scaleWidth(int value) {
        // With a 1280 width, 100 becomes 67 (66.7 rounded).
        return Math.round((float) value * screenWidth / (float) 1920);
    }
}
