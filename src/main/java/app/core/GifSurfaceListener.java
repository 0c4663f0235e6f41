/*
 * Paints a placeholder once onto a TextureView's surface as soon as the surface becomes available,
 * handing the actual drawing to the supplied listener; size changes and frame updates are ignored.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import pl.droidsonroids.gif.GifTextureView;

public class GifSurfaceListener implements TextureView.SurfaceTextureListener {
    public final GifTextureView.PlaceholderDrawListener drawer;

    public GifSurfaceListener(GifTextureView.PlaceholderDrawListener drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        // The SurfaceTexture is wrapped in a Surface only to obtain a Canvas; the Canvas must be
        // unlocked and posted before the temporary Surface is released.
        final Surface wrapperSurface = new Surface(surface);
        final Canvas canvas = wrapperSurface.lockCanvas(null);
        drawer.onDrawPlaceholder(canvas);
        wrapperSurface.unlockCanvasAndPost(canvas);
        wrapperSurface.release();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself when it is
        // destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
