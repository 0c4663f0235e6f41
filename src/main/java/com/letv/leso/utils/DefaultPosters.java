package com.letv.leso.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.letv.core.utils.CoreInitializer;
import com.letv.leso.R;

/**
 * The pictures shown while a poster loads or when there is none, decoded once.
 */
public final class DefaultPosters {

    private static Bitmap albumPoster;
    private static Bitmap videoPoster;

    private DefaultPosters() {
    }

    private static Bitmap decode(int resId) {
        return BitmapFactory.decodeResource(CoreInitializer.getContext().getResources(), resId);
    }

    /**
     * Portrait poster of an album.
     */
    public static synchronized Bitmap getAlbumPoster() {
        if (albumPoster == null) {
            albumPoster = decode(R.drawable.default_poster_album);
        }
        return albumPoster;
    }

    /**
     * Landscape still of a video.
     */
    public static synchronized Bitmap getVideoPoster() {
        if (videoPoster == null) {
            videoPoster = decode(R.drawable.default_poster_video);
        }
        return videoPoster;
    }

    public static Bitmap getDefaultPoster() {
        return getAlbumPoster();
    }
}
