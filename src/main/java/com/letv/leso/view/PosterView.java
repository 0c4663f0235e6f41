package com.letv.leso.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.letv.core.image.ImageLoader;
import com.letv.core.utils.StringUtils;

/**
 * Image of a result card: loads the poster URL and shows the default poster while loading, on
 * failure or when there is no URL.
 */
public class PosterView extends ImageView {

    private Bitmap defaultPoster;

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultPoster(Bitmap poster) {
        defaultPoster = poster;
    }

    public void setPosterUrl(String url) {
        if (StringUtils.isBlank(url)) {
            setImageBitmap(defaultPoster);
        } else {
            ImageLoader.load(url, this, defaultPoster);
        }
    }
}
