/*
 * Loads a remote image into an ImageView through an ImageLoader, sized to the view. setImageUrl
 * stores the URL and loader and tries a load at once. onLayout tries again with isInLayoutPass
 * true, so a request skipped for lack of a size is issued once layout gives the view one. The
 * container of the current request is the shared state: it lets a repeat call for the same URL be
 * skipped, lets a new URL cancel the old request, and lets detaching from the window cancel it.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {
    private String imageUrl;
    private ImageLoader imageLoader;
    /**
     * Handle of the request made for imageUrl; while null, the next loadImage starts a fresh
     * request.
     */
    private ImageLoader.ImageContainer imageContainer;
    int defaultImageResId;
    int errorImageResId;

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int defaultImage) {
        this.defaultImageResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        this.errorImageResId = errorImage;
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.imageUrl = url;
        this.imageLoader = imageLoader;
        loadImage(false);
    }

    void loadImage(boolean isInLayoutPass) {
        int heightResolved;
        int widthResolved;
        boolean wrapWidth = false;
        int width = getWidth();

        int height = getHeight();
        ImageView.ScaleType scaleType = getScaleType();
        boolean wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // With no size yet, and not wrap_content in both directions, there is nothing to size the
        // request by; onLayout calls back here once sizes exist.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }
        if (TextUtils.isEmpty(this.imageUrl)) {
            if (this.imageContainer != null) {
                this.imageContainer.cancelRequest();
                this.imageContainer = null;
            }
            showDefaultImage();
            return;
        }
        // An existing request for the same URL is kept rather than reloaded; a different URL
        // cancels the old request and shows the placeholder in the meantime.
        if (this.imageContainer != null && this.imageContainer.getRequestUrl() != null) {
            if (this.imageContainer.getRequestUrl().equals(this.imageUrl)) {
                return;
            }
            this.imageContainer.cancelRequest();
            showDefaultImage();
        }
        // A wrap_content dimension is passed to the loader as 0 instead of the current measured
        // size.
        if (wrapWidth) {
            widthResolved = 0;
        } else {
            widthResolved = width;
        }
        if (wrapHeight) {
            heightResolved = 0;
        } else {
            heightResolved = height;
        }
        this.imageContainer = this.imageLoader.get(this.imageUrl, new ImageLoader.ImageListener(){
            @Override
            public void onErrorResponse(Exception error) {
                if (NetworkImageView.this.errorImageResId != 0) {
                    NetworkImageView.this.setImageResource(NetworkImageView.this.errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A result served at once during onLayout is posted to run after the layout pass
                // rather than changing the image mid-layout; the rerun passes false so it is
                // applied directly.
                if (isImmediate && isInLayoutPass) {
                    NetworkImageView.this.post(new Runnable(){

                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                // A null bitmap falls back to the default image if one is set; otherwise the
                // current image stays.
                if (response.getBitmap() != null) {
                    NetworkImageView.this.setImageBitmap(response.getBitmap());
                } else if (NetworkImageView.this.defaultImageResId != 0) {
                    NetworkImageView.this.setImageResource(NetworkImageView.this.defaultImageResId);
                }
            }
        }, widthResolved, heightResolved, scaleType);
    }

    private void showDefaultImage() {
        if (this.defaultImageResId != 0) {
            setImageResource(this.defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.loadImage(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the container after cancelling lets a later onLayout request the same URL again
        // instead of skipping it.
        if (this.imageContainer != null) {
            this.imageContainer.cancelRequest();
            this.setImageBitmap(null);
            this.imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.invalidate();
    }
}
