/*
 * Shows an options dialog for one App, letting the user launch, install, download or uninstall it
 * depending on the device's state. initViews decides that state once per view. An installed app
 * gets a launch label and a visible uninstall button. An app whose APK ApkLocator already holds
 * gets an install label, and any other app gets a download label. A download already in progress
 * in DownloadManager overrides the label and disables the button. onClick acts on those flags,
 * starting a DownloadTask on TaskExecutor for downloads, and then dismisses the dialog, except
 * when an APK path is empty. One static instance is shared; each getInstance call replaces its
 * App, and the instance is cleared when its view is destroyed.
 */
package com.belviza.tvlive2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.belviza.base.util.AppUtils;
import com.belviza.base.util.NetworkUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.task.DownloadTask;
import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.report.Analytics;
import com.belviza.tvlive2.utils.ApkLocator;
import com.belviza.tvlive2.utils.DownloadManager;
import com.belviza.tvlive2.utils.ToastUtil;

import java.io.File;

public class InstallAppDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static InstallAppDialogFragment instance;
    private Button reusableButton;
    private Button uninstallButton;
    private App app;
    private TextView descView;
    private boolean downloading = false, apkLocated = false, appInstalled = false;
    private Handler handler;

    /**
     * Reuses the existing instance when there is one but always overwrites its app. The next view
     * built therefore shows whichever app was passed last.
     */
    public static InstallAppDialogFragment getInstance(App app) {
        if (instance == null) {
            instance = new InstallAppDialogFragment();
            instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        instance.app = app;
        return instance;
    }

    /**
     * Returns the current shared instance without creating one. A null result means none was
     * created or its view has been destroyed.
     */
    public static InstallAppDialogFragment peekInstance() {
        return instance == null ? null : instance;
    }

    private void setupButtons() {

    }

    private void showDownloadingToast() {
        ToastUtil.show(context, R.string.downloading);
    }

    /**
     * This handler is passed straight into each new DownloadTask, so it must be set before the
     * download button is clicked; otherwise the task receives null.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void initViews(View view) {
        // Without an app nothing is bound, and no click listeners are attached.
        if (app == null) {
            return;
        }
        reusableButton = (Button) findView(view, R.id.btn_app_options_reusable);
        uninstallButton = (Button) findView(view, R.id.btn_app_options_uninstall);
        descView = (TextView) findView(view, R.id.tv_app_desc);
        appInstalled = AppUtils.isInstalled(context, app.getAppPkg());
        apkLocated = ApkLocator.getInstance(context).hasApk(app.getAppPkg());
        // The checks run in priority order: an installed app wins over a located APK, and a
        // located APK wins over downloading.
        if (appInstalled) {
            reusableButton.setText(R.string.app_launch);
            uninstallButton.setVisibility(View.VISIBLE);
            uninstallButton.setOnClickListener(this);
        } else if (apkLocated) {
            reusableButton.setText(R.string.app_install);
            uninstallButton.setVisibility(View.GONE);
        } else {
            reusableButton.setText(R.string.app_download);
            uninstallButton.setVisibility(View.GONE);
        }
        // A download already in progress overrides whichever label was chosen above and disables
        // the button, so no second download starts from it.
        downloading = DownloadManager.getInstance(context).isDownloading(app);
        if (downloading) {
            reusableButton.setText(R.string.downloading);
            reusableButton.setEnabled(false);
        }
        descView.setText(app.getAppDesc());
        reusableButton.setOnClickListener(this);
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Builds the download folder as the files directory plus a subfolder, for example
     * <filesDir>/app. It returns null when the files directory is unavailable, and that null is
     * then passed to DownloadTask.
     */
    protected String getAppPath() {
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return null;
        }
        return filesDir.getAbsolutePath() + File.separator + "app";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_app_options_reusable:
                // This branch uses the flags computed in initViews rather than checking again, so
                // it acts on the state from when the view was built.
                if (appInstalled) {
                    // launch app
                    AppUtils.launch(context, app.getAppPkg());
                } else if (apkLocated) {
                    // install app
                    String apkPath = ApkLocator.getInstance(context).getApkPath(
                            app.getAppPkg());
                    if (!TextUtils.isEmpty(apkPath)) {
                        AppUtils.install(context, new File(apkPath));
                    } else {
                        // An empty path returns before dismiss, so the dialog stays open.
                        return;
                    }
                } else {
                    // download app
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        // With no network only a toast is shown, and the dialog is still dismissed
                        // below.
                        ToastUtil.show(context,
                                R.string.downloading_interrupt);
                    } else {
                        Logger.debug("InstallAppDialogFragment",
                                app.toString());
                        DownloadTask task = new DownloadTask(
                                context, getAppPath(),
                                app.getAppPkg(), app.getDownUrl(),
                                app.getId(),
                                app.getAppVersion(),
                                app.getAppVersionNum(),
                                handler);
                        task.setListener(new DownloadListener(this));
                        TaskExecutor.getInstance().execute(task);
                        Analytics.reportDownload(context, app);
                        showDownloadingToast();
                        // Recording the app as downloading makes the next initViews for it show
                        // the downloading label and disable the button.
                        DownloadManager.getInstance(context).addDownloading(app);
                    }
                }
                break;
            case R.id.btn_app_options_uninstall:
                AppUtils.uninstall(context, app.getAppPkg());
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_app_options, null);
        initViews(contentView);
        setupButtons();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check keeps a newer instance from being cleared when an older one's view is
        // destroyed. Once the instance is cleared, the next getInstance builds a new fragment.
        if (instance == this) {
            instance = null;
        }
    }
}
