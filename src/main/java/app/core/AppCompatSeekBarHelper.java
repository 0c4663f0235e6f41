/*
 * Reads the thumb and tick-mark drawables and the tick-mark tint attributes from a SeekBar's
 * styled attributes, tints the tick mark, and draws tick marks evenly across the bar.
 * loadFromAttributes must run first, after the ProgressBarHelper base loads its own attributes; it
 * fills tickMark and the tint fields that applyTickMarkTint reads. drawTickMarks then draws
 * whatever drawable tickMark holds, so it draws nothing until a tick mark has been loaded.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.R;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

public class AppCompatSeekBarHelper extends ProgressBarHelper {

    /**
     * Replaced by a mutated, wrapped copy once a tint is applied, so this reference can change
     * after loading.
     */
    public Drawable tickMark;

    public ColorStateList tickMarkTintList = null;
    public PorterDuff.Mode tickMarkTintMode = null;

    /**
     * Set only when the matching attribute is present, so applyTickMarkTint leaves the drawable's
     * own tint alone otherwise.
     */
    public boolean hasTintList = false;
    public boolean hasTintMode = false;

    public final SeekBar seekBar;

    public AppCompatSeekBarHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        super.loadFromAttributes(attrs, defStyleAttr);

        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(
                seekBar.getContext(), attrs, R.styleable.AppCompatSeekBar, defStyleAttr, 0);

        final Drawable drawableThumb = a.getDrawable(R.styleable.AppCompatSeekBar_android_thumb);
        if (drawableThumb != null) {
            seekBar.setThumb(drawableThumb);
        }

        final Drawable tickMark = a.getDrawableIfKnown(R.styleable.AppCompatSeekBar_tickMark);
        // The old drawable's callback is cleared so it no longer invalidates this seek bar after
        // being replaced.
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }
        this.tickMark = tickMark;
        if (tickMark != null) {
            // The callback lets the drawable's invalidations redraw the seek bar; layout direction
            // and state are copied so it matches the view.
            tickMark.setCallback(seekBar);
            DrawableCompat.setLayoutDirection(tickMark, ViewCompat.getLayoutDirection(seekBar));
            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
            // Applies only tints recorded by an earlier load; the tints read below take effect
            // through the call after recycle.
            applyTickMarkTint();
        }

        seekBar.invalidate();

        if (a.hasValue(R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
            tickMarkTintMode = CommonUtils.parseTintMode(
                    a.getInt(R.styleable.AppCompatSeekBar_tickMarkTintMode, -1), tickMarkTintMode);
            hasTintMode = true;
        }

        if (a.hasValue(R.styleable.AppCompatSeekBar_tickMarkTint)) {
            tickMarkTintList = a.getColorStateList(R.styleable.AppCompatSeekBar_tickMarkTint);
            hasTintList = true;
        }

        // Recycled before tinting, since the tint values are already copied into fields.
        a.recycle();

        applyTickMarkTint();
    }

    public final void applyTickMarkTint() {
        if (tickMark != null && (hasTintList || hasTintMode)) {
            // mutate keeps the tint from reaching other drawables that share the same constant
            // state.
            tickMark = DrawableCompat.wrap(tickMark.mutate());
            if (hasTintList) {
                DrawableCompat.setTintList(tickMark, tickMarkTintList);
            }
            if (hasTintMode) {
                DrawableCompat.setTintMode(tickMark, tickMarkTintMode);
            }
            // Wrapping can yield a new drawable, so the view's state is set on it again.
            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
        }
    }

    public void drawTickMarks(Canvas canvas) {
        if (tickMark != null) {
            // One tick per step from 0 to max inclusive, so max 4 draws 5 ticks; max 0 or 1 draws
            // none.
            final int count = seekBar.getMax();
            if (count > 1) {
                final int w = tickMark.getIntrinsicWidth();
                final int h = tickMark.getIntrinsicHeight();
                // A negative intrinsic size falls back to half-size 1; e.g. width 10 gives
                // horizontal bounds -5 to 5, centred on the origin.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                tickMark.setBounds(-halfW, -halfH, halfW, halfH);
                // E.g. width 220, padding 10 on each side and max 4 give spacing 50, so ticks land
                // at x 10, 60, 110, 160 and 210.
                final float spacing =
                        (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight())
                                / (float) count;
                // Restoring undoes the per-tick translations so later drawing on the canvas is
                // unaffected.
                final int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int i = 0; i <= count; i++) {
                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }
}
