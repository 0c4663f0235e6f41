/*
 * Runs a full-screen dialog that starts a shared-channel download and shows its progress. Callers
 * set total and index; loadData then hands them to ShareChannelDownloadTask, along with the share
 * code manager from CustomChannelManager and a DownloadDialogListener wrapping this dialog.
 * initView builds the title from the current share code. It opens in the progress state with the
 * finish button hidden, and tapping that button dismisses the dialog.
 */
package app.core;


import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;

/**
 * 输入分享码过程中下载过程中的进度弹窗
 */
public class  DownloadProgressDialog extends BaseDialogFragment {
    public TextView titleView;
    public Button finishButton;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    /**
     * Both are passed to ShareChannelDownloadTask, so they must be set before loadData runs.
     */
    public int total, index;

    public DownloadProgressDialog() {
        setDialogStyle(0, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public void loadData() {
        CustomChannelManager cache = CustomChannelManager.getInstance(context);
        ShareCodeManager shareCodeManager = cache.shareCodeManager;
        // Without a share code manager no task starts, so the dialog keeps the progress state set
        // in initView.
        if (shareCodeManager != null) {
            new ShareChannelDownloadTask(
                    shareCodeManager,
                    new DownloadDialogListener(this),
                    index,
                    total).execute(new Void[0]);
        }
    }

    @Override
    public String getTitle() {
        return "下载弹窗";
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_download_share;
    }

    @Override
    public void initView() {
        titleView = (TextView) findView(R.id.tv_title_common);
        finishButton = (Button) findView(R.id.btn_download_finish);
        progressLayout = (RelativeLayout) findView(R.id.relative_download_dialog_progress);
        progressBar = (ProgressBar) findView(R.id.pb_download_dialog);
        progressLayout.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        ShareCodeManager shareCodeManager = CustomChannelManager.getInstance(context).shareCodeManager;
        String name = shareCodeManager == null ? null : shareCodeManager.code;
        if (!TextUtils.isEmpty(name)) {
            // The format arguments are the code's last character, then its first; for code 123456
            // that gives '6' and '1'.
            titleView.setText(context.getString(R.string.downloading_share_channel,
                    name.charAt(name.length() - 1),
                    name.charAt(0)));
        } else {
            // Covers both a missing manager and a null or empty code, filling both format slots
            // with "0".
            titleView.setText(context.getString(R.string.downloading_share_channel, "0", "0"));
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleClick runs on the button before the dialog is dismissed.
                ViewHelper.handleClick(v);
                dismissDialog();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
