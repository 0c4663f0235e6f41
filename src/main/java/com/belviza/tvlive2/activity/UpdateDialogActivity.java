/*
 * Shows an update passed in the launching intent and starts its download at once through a
 * download service named by class. onCreate sets result 200 and reads the UpdateResponse extra. It
 * then registers three receivers for progress, completion and failure, runs initViews and
 * bindData, and calls startDownload. Result 201 marks a forced update that was left unfinished,
 * either because back was pressed or because the download failed. onDestroy unregisters the
 * receivers.
 */
package com.belviza.tvlive2.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.StringUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.update.UpdateResponse;
import com.belviza.tvlive2.utils.ToastUtil;

import java.io.File;

public class UpdateDialogActivity extends BaseActivity {
    private TextView titleView;
    private TextView versionView;
    private TextView contentView;
    Button positiveButton;
    Button negativeButton;
    ProgressBar progressBar;

    int downloadProgress;
    UpdateResponse updateInfo;
    boolean downloading = false;

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.tv_dialog_title);
        versionView = (TextView) findView(R.id.tv_dialog_version);
        contentView = (TextView) findView(R.id.tv_dialog_content);
        positiveButton = (Button) findView(R.id.btn_dialog_positive);
        negativeButton = (Button) findView(R.id.btn_dialog_negative);
        progressBar = (ProgressBar) findView(R.id.pb_dialog);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindData() {
        // With no update extra the screen closes. finish only marks the activity as finishing, so
        // onCreate carries on, and it skips startDownload because updateInfo is null.
        if (updateInfo == null) {
            finish();
        } else {
            titleView.setText(R.string.find_new_update);
            if (!TextUtils.isEmpty(updateInfo.getMessage(this))) {
                contentView.setText(updateInfo.getMessage(this));
            }
            if (!TextUtils.isEmpty(updateInfo.getVersion())) {
                versionView.setText(updateInfo.getVersion());
            } else {
                versionView.setText("");
            }
            // The button labels depend on isForceUpdate; the back-key handling and the failure
            // result depend on the same flag.
            if (updateInfo.isForceUpdate()) {
                positiveButton.setText(R.string.force_update1);
                negativeButton.setText(R.string.force_update2);
            } else {
                positiveButton.setText(R.string.update);
                negativeButton.setText(R.string.reminder_next_month);
            }
            positiveButton.setOnClickListener(new PositiveClickListener(this));
            negativeButton.setOnClickListener(new NegativeClickListener(this));
            // The positive button takes focus, so a key press selects it by default.
            positiveButton.requestFocusFromTouch();
        }
    }

    private final BroadcastReceiver progressReceiver = new ProgressReceiver(
            UpdateDialogActivity.this);
    private final BroadcastReceiver downloadedReceiver = new DownloadedReceiver(
            UpdateDialogActivity.this);
    private final BroadcastReceiver failReceiver = new FailReceiver(
            UpdateDialogActivity.this);

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress bar shows; initViews starts it hidden. Otherwise a
        // forced update closes with result 201, and an optional update closes through the default
        // back handling, keeping result 200.
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (!updateInfo.isForceUpdate()) {
                super.onBackPressed();
            } else {
                setResult(201);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // 200 is the default result; only the forced-update paths below replace it with 201.
        setResult(200);

        Intent intent = getIntent();
        if (intent != null) {
            updateInfo = (UpdateResponse) intent
                    .getSerializableExtra("UPDATE_RESPONSE");
        }
        // Each receiver accepts a broadcast only from a sender holding the DOWNLOAD permission.
        // Registration comes before bindData, so all three are registered even when bindData
        // finishes the screen, and onDestroy then unregisters them.
        registerReceiver(progressReceiver, new IntentFilter(
                "com.belviza.download.progress"), "com.belviza.tvlive2.permission.DOWNLOAD", null);
        registerReceiver(downloadedReceiver, new IntentFilter(
                "com.belviza.downloaded"), "com.belviza.tvlive2.permission.DOWNLOAD", null);
        registerReceiver(failReceiver, new IntentFilter(
                "com.belviza.download.fail"), "com.belviza.tvlive2.permission.DOWNLOAD", null);

        initViews();
        bindData();
        downloading = false;
        if (updateInfo != null) {
            startDownload();
        }
    }

    /**
     * Builds an explicit intent for the download service that carries the URL, a file name, the
     * expected MD5 and the save directory, then starts the service. downloadProgress is reset to 0
     * for the new download.
     */
    final void startDownload() {
        downloadProgress = 0;
        Intent intent = new Intent();
        String className = "com.belviza.launcher.service.DownloadService";
        intent.setClassName(getApplication(), className);
        intent.setAction("com.belviza.download");
        intent.putExtra("FILE_URL", updateInfo.getUrl());
        // The name is "tvlive" plus the trimmed version, so version " 2.1 " gives "tvlive2.1". A
        // null version, like a null MD5, becomes an empty string.
        intent.putExtra("FILE_NAME", "tvlive"
                + StringUtils.nullToEmpty(updateInfo.getVersion()).trim());
        intent.putExtra("FILE_MD5", StringUtils.nullToEmpty(updateInfo.getFileMd5()).trim());

        File dir = FileUtils.getInternalDir(this, "apk");
        // Without an internal apk directory there is nowhere to save the file, so the screen logs
        // the error and closes without starting the service.
        if (dir == null) {
            Logger.error("UpdateDialogActivity", "can't get apk dir.");
            finish();
            return;
        }
        if (!dir.exists()) {
            dir.mkdir();
            // open the directory to other processes
            dir.setReadable(true, false);
            // Writing stays owner-only (second argument true), while reading and execute/search
            // are granted to every user (second argument false).
            dir.setWritable(true, true);
            dir.setExecutable(true, false);
        }

        intent.putExtra("SAVE_FILE_PATH", dir.getAbsolutePath());

        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != progressReceiver) {
            unregisterReceiver(progressReceiver);
        }
        if (null != downloadedReceiver) {
            unregisterReceiver(downloadedReceiver);
        }
        if (null != failReceiver) {
            unregisterReceiver(failReceiver);
        }
    }

    /**
     * Only a forced update overwrites the result with 201; an optional update keeps 200. In both
     * cases the screen shows the failure toast, passing the p_40 dimension, and closes.
     */
    final void showDownloadFailed() {
        if (updateInfo.isForceUpdate()) {
            setResult(201);
        }

        ToastUtil.show(getApplicationContext(),
                getResources().getString(R.string.toast_download_failed), R.drawable.ic_negative,
                getResources().getDimension(R.dimen.p_40));

        finish();
    }
}
