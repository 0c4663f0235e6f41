package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * Reads a progress bar's indeterminate and progress drawables from its attributes and sets them
 * again with every bitmap in them turned into a horizontally repeating tile (the base of
 * AppCompatSeekBarHelper; appcompat keeps its own helper package-private).
 */
public class ProgressBarHelper {
    public static final int[] TINT_ATTRS = {
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable
    };

    public final ProgressBar progressBar;
    /**
     * The first bitmap met while tiling.
     */
    public Bitmap sampleTile;

    public ProgressBarHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(progressBar.getContext(), attrs,
                TINT_ATTRS, defStyleAttr, 0);
        Drawable drawable = a.getDrawableIfKnown(0);
        if (drawable != null) {
            progressBar.setIndeterminateDrawable(tileifyIndeterminate(drawable));
        }
        drawable = a.getDrawableIfKnown(1);
        if (drawable != null) {
            progressBar.setProgressDrawable(tileify(drawable, false));
        }
        a.recycle();
    }

    /**
     * A bitmap becomes a rounded shape painted with the repeating bitmap; with clip (the progress
     * and secondary progress layers) it is clipped from the left by the level. Layers and wrapped
     * drawables are tiled inside; anything else is returned as it is.
     */
    public Drawable tileify(Drawable drawable, boolean clip) {
        if (drawable instanceof WrappedDrawable) {
            Drawable inner = ((WrappedDrawable) drawable).getWrappedDrawable();
            if (inner != null) {
                inner = tileify(inner, clip);
                ((WrappedDrawable) drawable).setWrappedDrawable(inner);
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            int count = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[count];
            for (int i = 0; i < count; i++) {
                int id = background.getId(i);
                outDrawables[i] = tileify(background.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            LayerDrawable newBackground = new LayerDrawable(outDrawables);
            for (int i = 0; i < count; i++) {
                newBackground.setId(i, background.getId(i));
                // From API 23 each layer's placement is kept too.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    newBackground.setLayerGravity(i, background.getLayerGravity(i));
                    newBackground.setLayerWidth(i, background.getLayerWidth(i));
                    newBackground.setLayerHeight(i, background.getLayerHeight(i));
                    newBackground.setLayerInsetLeft(i, background.getLayerInsetLeft(i));
                    newBackground.setLayerInsetRight(i, background.getLayerInsetRight(i));
                    newBackground.setLayerInsetTop(i, background.getLayerInsetTop(i));
                    newBackground.setLayerInsetBottom(i, background.getLayerInsetBottom(i));
                    newBackground.setLayerInsetStart(i, background.getLayerInsetStart(i));
                    newBackground.setLayerInsetEnd(i, background.getLayerInsetEnd(i));
                }
            }
            return newBackground;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap tileBitmap = bitmapDrawable.getBitmap();
            if (sampleTile == null) {
                sampleTile = tileBitmap;
            }
            ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT,
                    Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            return clip ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
                    : shapeDrawable;
        }
        return drawable;
    }

    /**
     * Each frame of an animation is tiled and clipped, and shown whole (level 10000).
     */
    public Drawable tileifyIndeterminate(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable background = (AnimationDrawable) drawable;
            int count = background.getNumberOfFrames();
            AnimationDrawable newBackground = new AnimationDrawable();
            newBackground.setOneShot(background.isOneShot());
            for (int i = 0; i < count; i++) {
                Drawable frame = tileify(background.getFrame(i), true);
                frame.setLevel(10000);
                newBackground.addFrame(frame, background.getDuration(i));
            }
            newBackground.setLevel(10000);
            drawable = newBackground;
        }
        return drawable;
    }

    public Shape getDrawableShape() {
        float[] roundedCorners = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(roundedCorners, null, null);
    }
}
