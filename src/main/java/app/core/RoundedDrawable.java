package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

/**
 * A bitmap drawn with rounded corners (cornerRadius), placed in its bounds by gravity; subclasses
 * say how the gravity is applied.
 */
public abstract class RoundedDrawable extends Drawable {
    public final Bitmap bitmap;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public final BitmapShader shader;
    public final Matrix shaderMatrix = new Matrix();
    public final Rect boundsRect = new Rect();
    public final RectF boundsRectF = new RectF();
    public int gravity = Gravity.FILL;
    public float cornerRadius;
    public boolean boundsDirty = true;
    public int targetDensity = DisplayMetrics.DENSITY_DEFAULT;

    public RoundedDrawable(Resources res, Bitmap bitmap) {
        if (res != null) {
            targetDensity = res.getDisplayMetrics().densityDpi;
        }
        this.bitmap = bitmap;
        shader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public abstract void applyGravity(int gravity, int w, int h, Rect bounds, Rect outRect);

    /** Places the bitmap in the bounds again when they changed. */
    public void updateBounds() {
        if (boundsDirty) {
            applyGravity(gravity, getIntrinsicWidth(), getIntrinsicHeight(), getBounds(), boundsRect);
            boundsRectF.set(boundsRect);
            if (shader != null) {
                shaderMatrix.setTranslate(boundsRectF.left, boundsRectF.top);
                shaderMatrix.preScale(boundsRectF.width() / bitmap.getWidth(), boundsRectF.height() / bitmap.getHeight());
                shader.setLocalMatrix(shaderMatrix);
                paint.setShader(shader);
            }
            boundsDirty = false;
        }
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateBounds();
        if (paint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, boundsRect, paint);
        } else {
            canvas.drawRoundRect(boundsRectF, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        boundsDirty = true;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getScaledWidth(targetDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getScaledHeight(targetDensity);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
