/*
 * Prompts the user to download and install an external player app, or to play the video in a web
 * view instead. onCreate wires three buttons, and when the intent has no web_play_url it hides the
 * browser and "not again" options and switches the title. The download button replaces the buttons
 * with a progress display; DownloadHelper reports back through updateProgress and
 * onDownloadResult. On success the app installs and the screen closes; on a known failure code the
 * buttons come back with an error toast.
 */
package com.letv.leso.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.R;
import com.letv.core.utils.DeviceUtils;
import com.letv.core.utils.DownloadListener;
import com.letv.core.utils.DownloadHelper;
import com.letv.core.utils.PreferenceUtils;
import com.letv.core.utils.StringUtils;
import com.letv.leso.utils.ExternalPlayer;
import com.letv.leso.utils.PlayerLauncher;
import com.letv.leso.view.ToastUtils;

public class TVInstallTipActivity extends LesoBaseActivity implements View.OnClickListener, DownloadListener {
    private Intent launchIntent;
    private View downloadAppButton;
    private View browserPlayButton;
    private View notAgainButton;
    private TextView titleView;
    private ProgressBar downloadProgress;
    private View downloadTitle;
    private TextView progressText;
    /**
     * Empty when the intent carries no web URL, in which case only the download path is offered.
     */
    private String webPlayUrl;

    /**
     * Swaps the buttons for the progress views. DeviceUtils.isCommonDevice picks one of two fixed
     * package addresses, and the file is saved as player.apk with this activity as listener.
     */
    private void startAppDownload() {
        downloadAppButton.setVisibility(View.GONE);
        browserPlayButton.setVisibility(View.GONE);
        notAgainButton.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.VISIBLE);
        downloadTitle.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        String url;
        if (DeviceUtils.isCommonDevice()) {
            url = "http://cdn.example/85/1/59/tv-app/0/ext/common/data/html/static/android/20140828070710/player_v2.5.30_android_releaseguanwang_common_201408.apk?b=123456&platid=5&splatid=500";
        } else {
            url = "http://cdn.example/97/17/38/tv-app/0/ext/common/data/html/static/android/20140828070613/player_v2.5.31_android_release.apk?b=123456&platid=5&splatid=500";
        }
        DownloadHelper.getInstance().download(url, "player.apk", this);
    }

    /**
     * Restores the choice after a failed download, showing the browser and "not again" buttons
     * only when a web URL exists, as in onCreate.
     */
    private void showButtons() {
        downloadAppButton.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(webPlayUrl)) {
            browserPlayButton.setVisibility(View.VISIBLE);
            notAgainButton.setVisibility(View.VISIBLE);
        }
        downloadProgress.setVisibility(View.GONE);
        downloadTitle.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

    }

    /**
     * Hands the original launch intent to PlayerLauncher and closes this screen.
     */
    private void launchWebPlayer() {
        PlayerLauncher.playByWebView(launchIntent);
        finish();
    }

    @Override
    public void updateProgress(int progress) {
        downloadProgress.setProgress(progress);
        // For example, a progress of 42 shows as "42%".
        progressText.setText(progress + "%");
    }

    @Override
    public void onDownloadResult(int result, String apkPath) {
        // Once destroyed, results are ignored so no views are touched.
        if (isDestroyed) {
            return;
        }
        // 0 installs the downloaded file and finishes; 1 to 4 each show their own error toast and
        // bring the buttons back; any other code changes nothing, leaving the progress views
        // shown.
        switch (result) {
        case 0://下载成功
            if (isDestroyed) {
                return;
            }
            ExternalPlayer.install(apkPath);
            finish();
            break;
        
        case 1:
            ToastUtils.makeText(this, R.string.download_error, Toast.LENGTH_SHORT).show();
            showButtons();
            break;
            
        case 2:
            ToastUtils.makeText(this, R.string.download_error_network_error, Toast.LENGTH_SHORT).show();
            showButtons();
            break;
        
        case 3:
            ToastUtils.makeText(this, R.string.download_error_no_memory_space, Toast.LENGTH_SHORT).show();
            showButtons();
            break;
        case 4:
            ToastUtils.makeText(this, R.string.download_error_file_error, Toast.LENGTH_SHORT).show();
            showButtons();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == downloadAppButton) {
            startAppDownload();
        } else if (v == browserPlayButton) {
            launchWebPlayer();
        } else if (v == notAgainButton) {
            // Stores the opt-out under ignore_tv_install_tip, then moves to web play only when a
            // URL exists; otherwise the screen stays open.
            PreferenceUtils.putBoolean("ignore_tv_install_tip", true);
            if (!StringUtils.isEmpty(webPlayUrl)) {
                launchWebPlayer();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is kept so launchWebPlayer can pass it on later.
        launchIntent = getIntent();
        setContentView(R.layout.activity_tv_install_tip);
        downloadAppButton = findViewById(R.id.tv_install_tip_download_letv);
        browserPlayButton = findViewById(R.id.tv_install_tip_play_by_browser);
        notAgainButton = findViewById(R.id.tv_install_tip_not_again);
        downloadProgress = (ProgressBar) findViewById(R.id.tv_install_download_progress);
        progressText = (TextView) findViewById(R.id.tv_install_download_progress_text);
        downloadTitle = findViewById(R.id.tv_install_download_title);
        titleView = (TextView) findViewById(R.id.tv_install_tip_title);
        downloadAppButton.setOnClickListener(this);
        browserPlayButton.setOnClickListener(this);
        notAgainButton.setOnClickListener(this);
        webPlayUrl = launchIntent.getStringExtra("web_play_url");
        if (StringUtils.isEmpty(webPlayUrl)) {
            browserPlayButton.setVisibility(View.GONE);
            notAgainButton.setVisibility(View.GONE);
            titleView.setText(R.string.tv_install_tip_title_tv_only);
        }
    }

}
