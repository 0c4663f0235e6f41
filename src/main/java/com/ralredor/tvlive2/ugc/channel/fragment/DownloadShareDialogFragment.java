/*
 * Full-screen dialog that downloads a shared channel set and closes itself when the download
 * completes. The caller must set the channel id and share index before the view is created, since
 * onCreateView starts the download straight away with those values. While it runs, the dialog
 * shows a progress bar and a title built from the stored download share code. Progress callbacks
 * move the bar, and completion fills it and dismisses the dialog, allowing state loss.
 */
package com.ralredor.tvlive2.ugc.channel.fragment;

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
import app.core.CustomChannelManager;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;

public class DownloadShareDialogFragment extends BaseDialogFragment {

    private TextView titleText;

    private Button downloadFinishButton;

    private RelativeLayout progressLayout;

    private ProgressBar progressBar;

    private int channelId;

    private int shareIndex;


    /**
     * Style is set in the constructor so it applies before the dialog is created.
     */
    public DownloadShareDialogFragment() {
        setStyle(STYLE_NORMAL,R.style.FullScreenDialogFragmentTheme);
    }

    /**
     * Read only when the download starts; setting it after the view exists has no effect on the
     * running download.
     */
    public void setShareIndex(int shareIndex) {
        this.shareIndex = shareIndex;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.debug("CommonDialogFragment","onCreateView:");
        View  root = inflater.inflate(R.layout.dialog_fragment_download_share,null);
        setupView(root);
        startDownload();
        return root;
    }
    @Override
    protected void setupView(View root) {
        titleText = findView(root, R.id.tv_title_common);
        downloadFinishButton = findView(root, R.id.btn_download_finish);
        progressLayout = findView(root, R.id.relative_download_dialog_progress);
        progressBar = findView(root, R.id.pb_download_dialog);
        progressLayout.setVisibility(View.VISIBLE);
        // The finish button stays hidden in the shown code, so the dialog normally closes through
        // onComplete.
        downloadFinishButton.setVisibility(View.GONE);
        // The title takes the last and then the first character of the download code as its two
        // format arguments; an empty code uses "0" for both.
        String shareChannel = CustomChannelManager.getInstance(context).getDownloadShareCode();
        if (!TextUtils.isEmpty(shareChannel)) {
            titleText.setText(context.getString(R.string.downloading_share_channel, shareChannel.charAt(shareChannel.length() - 1), shareChannel.charAt(0)));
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

    private void startDownload(){
        CustomChannelManager.getInstance(context).downloadShareChannels(channelId, new CustomChannelManager.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                // A value of 100 is ignored here because onComplete sets it; unchanged values are
                // skipped to avoid redundant updates.
                if (progress != 100 && progressBar.getProgress() != progress) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onComplete() {
                  progressBar.setProgress(100);
                  // Dismissal allows state loss, so it also works if the callback arrives after
                  // the host has saved its state.
                  dismissAllowingStateLoss();
            }
        },shareIndex);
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
