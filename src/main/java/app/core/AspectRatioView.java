package app.core;

import android.content.Context;
import android.view.SurfaceView;

import com.ralredor.player.ijkwidget.AspectRatioMeasurer;

/**
 * The surface the live video is drawn on, sized by AspectRatioMeasurer from the video's size and
 * the chosen aspect mode.
 */
public class AspectRatioView extends SurfaceView {
    public final AspectRatioMeasurer measurer = new AspectRatioMeasurer(this);

    public AspectRatioView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        measurer.setVideoSize(width, height);
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        measurer.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }
}
