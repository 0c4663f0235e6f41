/*
 * Circular ImageView with a drop shadow, filled with the colour passed to the constructor. On
 * Lollipop and later it uses a plain oval background and view elevation for the shadow. On older
 * versions it draws through ShadowOvalShape with a software layer and a paint shadow layer, pads
 * the view by the shadow radius on each side and enlarges the measured size to match.
 * setBackgroundColor recolours the oval instead of replacing it, and the animation callbacks
 * forward to the optional listener field.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ShadowImageView extends ImageView {

    public Animation.AnimationListener listener;

    public int shadowRadius;

    public ShadowImageView(Context context, int color) {
        super(context);

        // Sizes scale with screen density; at density 2, yOffset is 3 px, shadowRadius 7 px and
        // the elevation 8 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int yOffset = (int) (1.75f * density);
        int xOffset =  (int) (0f * density);
        this.shadowRadius = (int) (3.5f * density);

        ShapeDrawable finalDrwable;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finalDrwable = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, density * 4.0f);
        } else {
            OvalShape oval = new ShadowOvalShape(shadowRadius);
            finalDrwable = new ShapeDrawable(oval);
            // Shadow layers on shapes are drawn only in software here, so the view switches to a
            // software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, finalDrwable.getPaint());
            finalDrwable.getPaint().setShadowLayer(shadowRadius, xOffset, yOffset,
                    0x1E000000);
            // The padding keeps the image inside the ring that the shadow occupies.
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }

        finalDrwable.getPaint().setColor(color);
        ViewCompat.setBackground(this, finalDrwable);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Any other kind of background is left unchanged, since super is not called.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if(listener != null) {
            listener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if(listener != null) {
            listener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Before Lollipop the shadow ring is added to both sides; for example, a measured width of
        // 40 with shadowRadius 7 becomes 54.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight()
                    + shadowRadius * 2);
        }
    }

    /**
     * Inner shape that paints a radial shadow disc and then the filled circle inside it;
     * shadowRadius here is the outer view's field, so the constructor overwrites it with the
     * passed radius.
     */
    public class ShadowOvalShape extends OvalShape {
        public RadialGradient gradient;
        public Paint           shadowPaint;

        public ShadowOvalShape(int radius) {
            super();
            shadowPaint = new Paint();
            shadowRadius = radius;
            // The shape has no bounds yet, so rect() has zero width here and onResize rebuilds the
            // gradient once the size is known.
            updateGradient((int) rect().width());
        }

        public final void updateGradient(int width) {
            // The gradient is centred at half the width and fades to transparent at shadowRadius,
            // clamped beyond that.
            gradient = new RadialGradient(width / 2, width / 2, shadowRadius, new int[]{
                    0x3D000000, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        @SuppressWarnings("SuspiciousNameCombination")
        public void draw(Canvas canvas, Paint paint) {
            // Draws from the view's size rather than the shape's: for a 54 px view with
            // shadowRadius 7, the shadow disc has radius 27 and the fill circle radius 20.
            final int viewWidth = ShadowImageView.this.getWidth();
            final int viewHeight = ShadowImageView.this.getHeight();
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - shadowRadius, paint);
        }

        @Override
        public void onResize(float width, float height) {
            // Rebuilding on every resize keeps the gradient centre in step with the new width.
            super.onResize(width, height);
            updateGradient((int) width);
        }

    }
}
