/*
 * Runs a share-channel download in a full-screen dialog: the download starts as soon as
 * onCreateView builds the view, the progress bar follows the callback, and the dialog closes
 * itself on completion. The title shows the last and then the first character of the stored
 * download share code. downloadType and downloadMode are read when the download starts, so
 * setDownloadType and setDownloadMode must be called before the dialog is shown; unset, both are
 * 0.
 */
package com.ralredor.tvlive2.ugc.custom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.Logger2;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import app.core.CustomChannelManager;
import com.ralredor.tvlive2.R;

public class DownloadShareDialogFragment extends BaseDialogFragment {
    private TextView titleText;
    private Button downloadFinishButton;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;

    private int downloadType;
    private int downloadMode;

    public DownloadShareDialogFragment() {
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.info("CommonDialogFragment", "onCreateView:");
        View contentView = inflater.inflate(R.layout.dialog_fragment_download_share, null);
        setupView(contentView);
        startDownload();
        return contentView;
    }

    @Override
    protected void setupView(View view) {
        titleText = (TextView) findView(view, R.id.tv_title_common);
        downloadFinishButton = (Button) findView(view, R.id.btn_download_finish);
        progressLayout = (RelativeLayout) findView(view, R.id.relative_download_dialog_progress);
        progressBar = (ProgressBar) findView(view, R.id.pb_download_dialog);

        // The progress area shows and the finish button hides from the start; nothing in this
        // class makes the button visible again.
        progressLayout.setVisibility(View.VISIBLE);
        downloadFinishButton.setVisibility(View.GONE);

        String shareCode = CustomChannelManager.getInstance(context).getDownloadShareCode();
        if (!TextUtils.isEmpty(shareCode)) {
            // The last character of the code is the first format argument and the first character
            // the second; an empty code shows "0" for both.
            titleText.setText(context.getString(R.string.downloading_share_channel,
                    shareCode.charAt(shareCode.length() - 1), shareCode.charAt(0)));
        } else {
            titleText.setText(context.getString(R.string.downloading_share_channel, "0", "0"));
        }
        downloadFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

    }

    private void startDownload() {
        CustomChannelManager.getInstance(context).downloadShareChannels(downloadType, new CustomChannelManager.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                // Intermediate reports skip 100 and repeated values, so the bar reaches 100 only
                // in onComplete, just before the dialog closes.
                if (progress != 100 && progressBar.getProgress() != progress) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onComplete() {
                progressBar.setProgress(100);
                // dismissAllowingStateLoss does not throw if completion arrives after the host has
                // saved its state, as a plain dismiss would.
                dismissAllowingStateLoss();
            }
        }, downloadMode);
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
