package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvlive2.entity.proto.ChannelShare;

/**
 * The answer of the share code search: a code that stands for a channel file starts the import of
 * that file (the download dialog shows its progress); any other answer is "no such code".
 */
public class ShareCodeResponseCallback implements ResultCallback2 {
    public final ShareCodePanel panel;
    public final String shareCode;

    public ShareCodeResponseCallback(ShareCodePanel panel, String shareCode) {
        this.panel = panel;
        this.shareCode = shareCode;
    }

    @Override
    public void onSuccess(Object result) {
        if (!(result instanceof ChannelShare.ChannelShareCodeResponse)) {
            ShareCodePanel.onCodeNoMatch(panel);
            return;
        }
        ChannelShare.ChannelShareCodeResponse response = (ChannelShare.ChannelShareCodeResponse) result;
        ChannelShare.ChannelShareCode data = response.getData();
        if (response.getErrCode() != 0 || !response.hasData() || TextUtils.isEmpty(data.getFileUrl())) {
            ShareCodePanel.onCodeNoMatch(panel);
            return;
        }
        panel.searching = false;
        Context context = panel.context;
        UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_SUBMIT_SHARE_CODE_SUCCESS.actionName, "2");
        ShareCodeFileInfo fileInfo = new ShareCodeFileInfo();
        fileInfo.code = TextUtils.isEmpty(data.getCode()) ? shareCode : data.getCode();
        fileInfo.fileUrl = data.getFileUrl();
        fileInfo.fileSize = data.getFileSize();
        fileInfo.fileMd5 = data.getFileMd5();
        CustomChannelManager manager = CustomChannelManager.getInstance(context);
        ShareCodeHelper helper = new ShareCodeHelper(context.getApplicationContext());
        helper.shareCode = fileInfo.code;
        helper.fileInfo = fileInfo;
        manager.remoteFetcher = helper;
        FragmentManager fragmentManager = LoginManager.instance.cacheSession;
        if (fragmentManager != null) {
            DownloadShareDialog dialog = new DownloadShareDialog();
            // the panel's import (event type 2), merged with the user's own channels (0)
            dialog.downloadedCount = 2;
            dialog.channelCount = 0;
            dialog.show(fragmentManager, "DownloadShareDialog");
        }
    }

    @Override
    public void onError(Exception e) {
        ShareCodePanel.onCodeNoMatch(panel);
    }
}
