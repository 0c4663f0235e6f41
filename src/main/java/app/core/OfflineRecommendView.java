package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.io.File;

/**
 * The recommendation the channel menu shows beside an ad channel (GwRecommend): its picture and
 * text, and a button that opens the recommended app or downloads and installs it.
 */
public class OfflineRecommendView {
    public final Context context;
    public final BaseLiveController player;
    public final OfflineRecommendController controller;
    public final OfflineRecommendController.TaskCallback callback;
    public final View view;
    public final ImageView bgImage;
    public final TextView infoText;
    public final Button actionButton;
    public final ProgressBar progress;
    public AppPromotionInfo recommend;
    public ChannelGroupOuterClass.Channel channel;

    public OfflineRecommendView(Context context, BaseLiveController player, OfflineRecommendController.TaskCallback callback, int layoutRes) {
        this.context = context;
        this.player = player;
        this.callback = callback;
        this.controller = new OfflineRecommendController(context);
        view = LayoutInflater.from(context).inflate(layoutRes, null);
        bgImage = (ImageView) view.findViewById(R.id.iv_offline_recommend_bg);
        infoText = (TextView) view.findViewById(R.id.tv_offline_recommend_info);
        actionButton = (Button) view.findViewById(R.id.btn_offline_recommend_action);
        progress = (ProgressBar) view.findViewById(R.id.pb_offline_recommend);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act();
            }
        });
        actionButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    OfflineRecommendView.this.callback.onNavigateBack();
                    return true;
                }
                return false;
            }
        });
    }

    public void bind(AppPromotionInfo recommend, ChannelGroupOuterClass.Channel channel) {
        this.recommend = recommend;
        this.channel = channel;
        UserDefinedUtils.loadImageWithListener(context, recommend.getMenuBgUrl(), bgImage, null);
        boolean installed = controller.isInstalled(recommend);
        String info = installed ? recommend.getInstallInfo() : recommend.getInfo();
        String button = installed ? recommend.getInstallBtn() : recommend.getBtn();
        infoText.setText(TextUtils.isEmpty(info) ? "" : info.replace("\\n", "\n"));
        actionButton.setText(TextUtils.isEmpty(button) ? "" : button.replace("\\n", "\n"));
        progress.setVisibility(controller.downloading ? View.VISIBLE : View.GONE);
    }

    public final void act() {
        if (recommend == null || controller.downloading) {
            return;
        }
        if (controller.isInstalled(recommend)) {
            UserDefinedUtils.trackEventWithValue(context, "gw_recommend_open", recommend.getPackageName());
            if (controller.open(recommend) && player != null) {
                player.stopPlayback();
            }
            return;
        }
        UserDefinedUtils.trackEventWithValue(context, "gw_recommend_download", recommend.getPackageName());
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        controller.download(recommend, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long total) {
                if (total > 0) {
                    progress.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File file) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger2.error("OfflineRecommendView", "download", throwable);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void attachTo(ViewGroup container) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != container) {
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view);
        }
    }

    public boolean isShowing() {
        return view.getParent() != null && view.isShown();
    }

    public void reset() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
