/*
 * Full-screen dialog that shows progress while a shared channel list downloads. When its view is
 * created, it shows the progress layout and hides the finish button. It then fills the title from
 * the share code held by CustomChannelManager's remote fetcher. Finally it starts a
 * ShareCodeAddTask with the dialog's downloadedCount and channelCount and a CallbackHolder that
 * refers back to the dialog. Both counts are read only once, here, so they must be set before the
 * view is created.
 */
package app.core;


import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;

public class DownloadShareDialog extends BaseDialogFragment {
    public TextView titleText;
    public Button finishButton;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public int channelCount;
    public int downloadedCount;

    public DownloadShareDialog() {
        setStyle(0, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("CommonDialogFragment", "onCreateView:");
        View view = inflater.inflate(R.layout.dialog_fragment_download_share, null);
        this.titleText = (TextView) view.findViewById(R.id.tv_title_common);
        this.finishButton = (Button) view.findViewById(R.id.btn_download_finish);
        this.progressLayout = (RelativeLayout) view.findViewById(R.id.relative_download_dialog_progress);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_download_dialog);
        this.progressLayout.setVisibility(View.VISIBLE);
        this.finishButton.setVisibility(View.GONE);
        CustomChannelManager manager = CustomChannelManager.getInstance(context);
        String code = manager.remoteFetcher == null ? null : manager.remoteFetcher.shareCode;
        if (!TextUtils.isEmpty(code)) {
            // The code's last character fills the first place in the title and its first character
            // fills the second. For code "AB", the arguments are 'B' then 'A'.
            this.titleText.setText(context.getString(R.string.downloading_share_channel, Character.valueOf(code.charAt(code.length() - 1)),
                    Character.valueOf(code.charAt(0))));
        } else {
            // A null or empty code, or no fetcher at all, fills both places with "0".
            this.titleText.setText(context.getString(R.string.downloading_share_channel, "0", "0"));
        }
        this.finishButton.setOnClickListener(new DismissClickListener(this));
        CustomChannelManager manager2 = CustomChannelManager.getInstance(context);
        final int channelCount = this.channelCount;
        final int downloadedCount = this.downloadedCount;
        CallbackHolder callback = new CallbackHolder(this);
        ShareCodeHelper remoteFetcher = manager2.remoteFetcher;
        if (remoteFetcher != null) {
            // With no fetcher, no task starts and nothing here changes the visibility set above.
            new ShareCodeAddTask(remoteFetcher, callback, downloadedCount, channelCount).execute(new Void[0]);
        }
        return view;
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
