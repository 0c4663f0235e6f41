package app.core;

import android.content.Context;

import com.ralredor.player.ijkwidget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video view with the listeners its owner sets: the owner adds videoView to its layout and sets
 * the listener fields, which get the view's player events.
 */
public class PlayerHolder {
    public final IjkVideoView videoView;
    public IMediaPlayer.OnPreparedListener preparedListener;
    public IMediaPlayer.OnInfoListener infoListener;
    public IMediaPlayer.OnErrorListener errorListener;
    public IMediaPlayer.OnCompletionListener completionListener;
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener;

    /**
     * displayMode and aspectRatio are the app's display setting (see mapDecoderType); the
     * refreshed render of some decoders is not needed by this view.
     */
    public PlayerHolder(Context context, int displayMode, int aspectRatio, boolean needRefreshRender) {
        videoView = new IjkVideoView(context);
        videoView.currentAspectRatio = mapDecoderType(aspectRatio);
        videoView.renderView.setAspectRatio(videoView.currentAspectRatio);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
        videoView.setOnErrorListener(new PlayerErrorListener2(this));
        videoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    /**
     * The app's display setting as the view's aspect mode: 0 keeps the video's ratio, 1 fills the
     * screen, 2 forces 16:9 and 3 forces 4:3.
     */
    public int mapDecoderType(int displayMode) {
        switch (displayMode) {
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                return 0;
        }
    }

    public interface OnPreparedListener extends IMediaPlayer.OnPreparedListener {
    }

    public interface OnCompletionListener extends IMediaPlayer.OnCompletionListener {
    }

    public interface OnErrorListener extends IMediaPlayer.OnErrorListener {
    }
}
