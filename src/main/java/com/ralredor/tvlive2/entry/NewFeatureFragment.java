/*
 * Shows a full-screen guide image with a visible countdown, then moves the entry flow on to its
 * next step. onCreateView inflates the layout and loads the background bitmap through
 * setImageFromResource. It writes the start value into the countdown text and starts a
 * CountDownHelper. Each tick rewrites the text, and a tick of 0 calls onCountDownFinished, which
 * asks the host activity's navigator to open the next step.
 */
package com.ralredor.tvlive2.entry;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.util.BitmapUtil;
import com.ralredor.tvcore.ui.BaseFragment;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.utils.CountDownHelper;

public class NewFeatureFragment extends BaseFragment {

    /**
     * Starting value shown before the first tick. It is static, so changing it affects every
     * instance.
     */
    private static int countDownSeconds = 3;

    private ImageView backgroundView;

    private TextView countDownText;


    /**
     * Returns null instead of throwing when decoding fails, so a missing or undecodable drawable
     * just leaves the ImageView unchanged.
     */
    private Bitmap loadBitmap(@DrawableRes int resid) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.decodeResource(context, resid);
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    private void setImageFromResource(ImageView imageView, @DrawableRes int resid) {
        if (imageView != null) {
            Bitmap bitmap = loadBitmap(resid);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_new_feature_guide, container, false);

        backgroundView = (ImageView) findView(view, R.id.iv_background);

        setImageFromResource(backgroundView, R.drawable.bg_new_featrues_tips);


        countDownText = (TextView) findView(view, R.id.tv_count_down);
        // 显示剩余时间
        countDownText.setText("" + countDownSeconds);
        // 设置下一页面跳转倒计时
        CountDownHelper timer = new CountDownHelper(countDownSeconds);
        timer.setTickListener(new CountDownHelper.OnTickListener() {
            @Override
            public void onTick(int t) {

                countDownText.setText("" + t);


                // Navigation depends on the helper delivering a tick with the value 0; no other
                // tick value triggers it.
                if (t == 0) {
                    onCountDownFinished();
                }
            }
        });
        timer.start();


        return view;
    }

    /**
     * The instanceof test is false when getActivity() returns null, so a detached fragment or a
     * host that is not an EntryFlow.Host does nothing here.
     */
    private void onCountDownFinished() {
        // 倒计时结束后，跳转到下一个任务
        if (getActivity() instanceof EntryFlow.Host) {
            ((EntryFlow.Host) getActivity()).getNavigator().openNext(null);
        }
    }
}
