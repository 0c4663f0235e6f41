/*
 * Asks the user to install an external browser before playback, or to play in a WebView instead,
 * once or from now on. The Intent saved in onCreate is passed unchanged to PlayerLauncher for both
 * WebView choices. Tapping download swaps the buttons for progress views and registers this
 * activity as the DownloadHelper listener. updateProgress then fills the bar, and onDownloadResult
 * either installs the file and closes or shows a toast and restores the buttons. When
 * DeviceUtils.isBrowserRequired() is true, the two skip options stay hidden.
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
import com.letv.core.utils.DownloadHelper;
import com.letv.core.utils.DownloadListener;
import com.letv.core.utils.PreferenceUtils;
import com.letv.leso.utils.ExternalPlayer;
import com.letv.leso.utils.PlayerLauncher;
import com.letv.leso.view.ToastUtils;

/**
 * 浏览器未安装或者不显提示
 * */
public class BrowserInstallTipActivity extends LesoBaseActivity implements View.OnClickListener, DownloadListener {
	private static final String DOWNLOAD_URL = "http://www.ifacetv.com/download.php?type=leso";
	private static final String DOWNLOAD_FILE_NAME = "feishi.apk";

	private Intent launchIntent;

	private View downloadBrowserButton, playByWebviewButton, notAgainButton, downloadTitleView;
	private ProgressBar downloadProgressBar;
	private TextView downloadProgressText;

	/**
	 * Hides every choice while the progress views show, then starts the download with this
	 * activity as listener, so results come back through onDownloadResult and updateProgress.
	 */
	private void startDownload() {
		downloadBrowserButton.setVisibility(View.GONE);
		playByWebviewButton.setVisibility(View.GONE);
		notAgainButton.setVisibility(View.GONE);
		downloadProgressBar.setVisibility(View.VISIBLE);
		downloadTitleView.setVisibility(View.VISIBLE);
		downloadProgressText.setVisibility(View.VISIBLE);
		DownloadHelper.getInstance().download(DOWNLOAD_URL, DOWNLOAD_FILE_NAME, this);
	}

	/**
	 * Undoes startDownload; the skip options come back only when the browser is not required, the
	 * same check onCreate applies.
	 */
	private void showIdleState() {
		downloadBrowserButton.setVisibility(View.VISIBLE);
		if (!DeviceUtils.isBrowserRequired()) {
			playByWebviewButton.setVisibility(View.VISIBLE);
			notAgainButton.setVisibility(View.VISIBLE);
		}
		downloadProgressBar.setVisibility(View.GONE);
		downloadTitleView.setVisibility(View.GONE);
		downloadProgressText.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launchIntent = this.getIntent();
		setContentView(R.layout.activity_browser_install_tip);
		downloadBrowserButton = findViewById(R.id.browser_install_tip_download_browser);
		playByWebviewButton = findViewById(R.id.browser_install_tip_play_by_webview);
		notAgainButton = findViewById(R.id.browser_install_tip_not_again);
		downloadProgressBar = (ProgressBar) findViewById(R.id.browser_install_download_progress);
		downloadProgressText = (TextView) findViewById(R.id.browser_install_download_progress_text);
		downloadTitleView = findViewById(R.id.browser_install_download_title);

		downloadBrowserButton.setOnClickListener(this);
		playByWebviewButton.setOnClickListener(this);
		notAgainButton.setOnClickListener(this);

		// When the browser is required, hide the options to skip installing it.
		if (DeviceUtils.isBrowserRequired()) {
			playByWebviewButton.setVisibility(View.GONE);
			notAgainButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference because one listener serves all three buttons.
		if (v == downloadBrowserButton) {
			startDownload();
		} else if (v == playByWebviewButton) {
			PlayerLauncher.playByWebView(launchIntent);
		} else if (v == notAgainButton) {
			// Saves the opt-out first, then plays through the same WebView path as the branch
			// above.
			PreferenceUtils.putBoolean("ignore_browser_install_tip", true);
			PlayerLauncher.playByWebView(launchIntent);
		}
	}

	@Override
	public void onDownloadResult(int result, String path) {
		// Skips all UI work if the callback arrives after the activity was destroyed.
		if (!isDestroyed) {
			switch (result) {
			// Result 0 installs the downloaded file at path and closes this screen. Codes 1 to 4
			// each show their own error toast and restore the idle buttons so the user can retry.
			// Any other code changes nothing, so the progress views stay up.
			case 0:
				ExternalPlayer.install(path);
				finish();
				break;

			case 1:
				ToastUtils.makeText(this, R.string.download_error, Toast.LENGTH_SHORT).show();
				showIdleState();
				break;
			case 2:
				ToastUtils.makeText(this, R.string.download_error_network_error, Toast.LENGTH_SHORT).show();
				showIdleState();
				break;
			case 3:
				ToastUtils.makeText(this, R.string.download_error_no_memory_space, Toast.LENGTH_SHORT).show();
				showIdleState();
				break;
			case 4:
				ToastUtils.makeText(this, R.string.download_error_file_error, Toast.LENGTH_SHORT).show();
				showIdleState();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void updateProgress(int finished) {
		// The value is shown as a percentage; for example, 42 sets the bar to 42 and the text to
		// "42%".
		downloadProgressBar.setProgress(finished);
		downloadProgressText.setText(finished + "%");
	}

}
