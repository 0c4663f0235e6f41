package app.core;

import android.app.Activity;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.SplashAdInfo;

/**
 * Shows one boot ad, a picture or a video, over the splash screen for the ad's view time (five
 * seconds when it names none), counting the seconds down, then tells its callback.
 */
public class SplashAdView {
    public final Activity activity;
    public final FrameLayout container;
    public final View rootView;
    public final ImageView imageView;
    public final VideoView videoView;
    public final TextView countDownView;
    public HouseAdCallback callback;
    public CountDownTimer timer;

    public SplashAdView(Activity activity, int layoutResId, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        rootView = LayoutInflater.from(activity).inflate(layoutResId, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.iv_splash_ad);
        videoView = (VideoView) rootView.findViewById(R.id.vv_splash_ad);
        countDownView = (TextView) rootView.findViewById(R.id.tv_splash_count_down);
    }

    public void show(final SplashAdInfo info) {
        container.addView(rootView);
        if (info.isVideo()) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(info.getVideoUrl()));
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            Glide.with(activity).load(info.getPicUrl()).into(imageView);
        }
        int seconds = info.getViewTime() > 0 ? info.getViewTime() : 5;
        countDownView.setText(String.valueOf(seconds));
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onResult(info, null);
                }
            }
        };
        timer.start();
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        videoView.stopPlayback();
        container.removeView(rootView);
        callback = null;
    }
}
