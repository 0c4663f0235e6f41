package com.ralredor.tvlive2.ugc.custom;

import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvcore.stats.EventTracker;
import com.ralredor.tvcore.stats.StatsEvents.StatsAction;
import com.ralredor.tvcore.ugc.ShareCodeManager;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvcore.ugc.channel.UgcChannelManager;
import com.ralredor.tvcore.ui.OnDialogBackListener;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.app.LiveApplication;
import com.ralredor.tvlive2.home.exitprompt.ConfirmCheckDialog;
import com.ralredor.tvlive2.home.exitprompt.ConfirmDialog;

public class ChannelDialogs {
    public static void showShareCodeDialog(final String shareCode,
                                           final int type,
                                           final FragmentManager fm) {
        final ShareCodeFileInfo fileInfo = UgcChannelManager.getInstance(LiveApplication.getInstance()).getShareCodeFileInfo();
        // For type 1, nothing is shown when there is no file info or its URL is empty. No listener
        // fires in that case.
        if (type == 1 && (fileInfo == null || TextUtils.isEmpty(fileInfo.getFileUrl())))//分享码文件链接地址为空时不显示
            return;
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(LiveApplication.getInstance().getResources()
                .getString(R.string.download_share_code_channel),
                LiveApplication.getInstance().getResources().getString(R.string.retain),
                LiveApplication.getInstance().getResources().getString(R.string.delete));
        dialog.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(LiveApplication.getInstance(), StatsAction.ACTION_CONFIRM_SHARE_CODE_OK.getValue(), shareCode);
                dialog.dismissAllowingStateLoss();
                // Confirm passes 0 and cancel passes 1 down the same three paths. Type 1 goes
                // through the download dialog, type 2 through updateOverrunChannels, and any other
                // type through updateChannels.
                if (type == 1) {
                    showDownloadDialog(0, fm);
                } else if (type == 2) {
                    UgcChannelManager.getInstance(LiveApplication.getInstance()).updateOverrunChannels(0);
                } else {
                    UgcChannelManager.getInstance(LiveApplication.getInstance()).updateChannels(0);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(LiveApplication.getInstance(),
                        StatsAction.ACTION_CONFIRM_SHARE_CODE_CANCEL.getValue(), shareCode);
                dialog.dismissAllowingStateLoss();
                if (type == 1) {
                    showDownloadDialog(1, fm);
                } else if (type == 2) {
                    UgcChannelManager.getInstance(LiveApplication.getInstance()).updateOverrunChannels(1);
                } else {
                    UgcChannelManager.getInstance(LiveApplication.getInstance()).updateChannels(1);
                }
            }
        });
        dialog.setOnBackListener(new OnDialogBackListener() {
            @Override
            public void onBack() {
                // Backing out of the dialog cancels the pending update instead of applying either
                // choice.
                UgcChannelManager.getInstance(LiveApplication.getInstance()).cancelUpdate();
                EventTracker.trackEvent(LiveApplication.getInstance(),
                        StatsAction.ACTION_CONFIRM_SHARE_CODE_BACK.getValue(), shareCode);
            }
        });
        dialog.showDialog(fm, dialog.getTag());
    }

    public static void showDownloadDialog(int downloadMode,
                                          FragmentManager fm) {
        DownloadShareDialogFragment downloadShareDialogFragment
                = new DownloadShareDialogFragment();
        // The mode is always 2. The caller's argument becomes the download type, i.e. the 0/1
        // choice from the share code dialog.
        downloadShareDialogFragment.setDownloadMode(2);
        downloadShareDialogFragment.setDownloadType(downloadMode);
        downloadShareDialogFragment.showDialog(fm, downloadShareDialogFragment.getTag());
    }

    public static void showDownloadFailDialog(FragmentManager fm) {
        String content = LiveApplication.getInstance().getString(R.string.download_share_channel_fail);
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(content,
                LiveApplication.getInstance().getResources().getString(R.string.ok), null);
        dialog.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        }, null);
        dialog.showDialog(fm, dialog.getTag());
    }

    public static void showUpdateResult(final int downloadMode,
                                        int result,
                                        final FragmentManager fragmentManager,
                                        final UgcChannelManager.OnUpdateFinishListener handler) {
        String msg;
        String shareCode = UgcChannelManager.getInstance(LiveApplication.getInstance()).getDownloadShareCode();
        // result 2 takes precedence over downloadMode. Only downloadMode 1 goes to the check
        // dialog; every other case shows a plain OK dialog.
        if (result == 2) {
            msg = LiveApplication.getInstance().getResources().getString(R.string.user_defined_update_overrun_success);

        } else if (downloadMode == 1) {
            if (TextUtils.isEmpty(shareCode)) {
                msg = LiveApplication.getInstance().getString(R.string.download_share_channel_success, "0", "0");
            } else {
                // The message is filled with the last character, then the first character of the
                // share code. With no code, both placeholders get "0".
                msg = LiveApplication.getInstance().getString(R.string.download_share_channel_success,
                        shareCode.charAt(shareCode.length() - 1), shareCode.charAt(0));
            }
            showDownloadSuccessDialog(msg, fragmentManager, handler);
            return;
        } else {
            msg = LiveApplication.getInstance().getString(R.string.user_defined_update_success);
        }

        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(msg,
                LiveApplication.getInstance().getResources().getString(R.string.ok), null);
        dialog.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                if (handler != null) {
                    handler.onFinish();
                }
            }
        }, null);
        dialog.showDialog(fragmentManager, dialog.getTag());
    }

    private static void showDownloadSuccessDialog(String content,
                                                  final FragmentManager fragmentManager,
                                                  final UgcChannelManager.OnUpdateFinishListener handler) {
        final ConfirmCheckDialog dialog = new ConfirmCheckDialog();
        dialog.setContent(content,
                LiveApplication.getInstance().getResources().getString(R.string.ok));
        dialog.setOnResultListener(new ConfirmCheckDialog.OnResultListener() {
            @Override
            public void onResult(boolean check, View view) {
                dialog.dismissAllowingStateLoss();
                // Checked: auto update is enabled and enableAutoUpdate receives the handler.
                // Unchecked: auto update is disabled and the handler, if any, finishes at once.
                if (check) {
                    ShareCodeManager.getInstance(LiveApplication.getInstance()).setAutoUpdateEnabled(true);
                    UgcChannelManager.getInstance(LiveApplication.getInstance()).enableAutoUpdate(handler, view);
                } else {
                    ShareCodeManager.getInstance(LiveApplication.getInstance()).setAutoUpdateEnabled(false);
                    if (handler != null) {
                        handler.onFinish();
                    }
                }
            }
        });
        dialog.showDialog(fragmentManager, dialog.getTag());
    }

}
