/*
 * Builds and shows the dialogs around importing a shared channel list: a retain-or-delete prompt
 * for a share code, a download failure notice, and a result notice after an update. A choice in
 * the prompt leads on to the download dialog, runSaveTask or runLoadTask on the
 * CustomChannelManager singleton. showUpdateResult either shows a plain OK notice or a success
 * dialog whose checkbox writes the import flag to the CustomConfig singleton. Every dialog draws
 * its strings from LiveApplication.appContext and is shown on the FragmentManager the caller
 * passes in. A caller-supplied callback is completed once the user closes the result or success
 * dialog.
 */
package com.ralredor.tvlive2.ugc.custom;

import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import app.core.CustomChannelAction;
import app.core.CustomChannelManager;
import app.core.CustomConfig;
import app.core.UserDefinedUtils;
import com.ralredor.tvcore.ugc.data.UgcDataManager;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvcore.ui.DialogStateListener;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.app.LiveApplication;
import com.ralredor.tvlive2.home.fragment.CommonDialogFragment;
import com.ralredor.tvlive2.home.fragment.CustomShareSuccessDialogFragment;

/**
 * Holds only static methods and no fields. Each call creates a new dialog fragment, so nothing is
 * shared between calls except the singletons and the application context.
 */
public class ChannelDialogs {
    /**
     * shareCode is used only as the value of the tracking events. type picks the follow-up path,
     * and fm hosts this dialog and the download dialog that may follow it.
     */
    public static void showShareCodeDialog(final String shareCode,
                                           final int type,
                                           final FragmentManager fm) {
        // The file info is read only for the type 1 check below. Other types show the dialog even
        // when it is null.
        final ShareCodeFileInfo fileInfo = CustomChannelManager.getInstance(LiveApplication.appContext).getShareCodeFileInfo();
        // For type 1, nothing is shown when there is no file info or its URL is empty. No listener
        // fires in that case.
        if (type == 1 && (fileInfo == null || TextUtils.isEmpty(fileInfo.getFileUrl())))//分享码文件链接地址为空时不显示
            return;
        // Declared final so that both click listeners can dismiss this same instance.
        final CommonDialogFragment dialog = new CommonDialogFragment();
        // The texts are the message, then the retain label, then the delete label, in the same
        // order as the two listeners passed to setListeners below.
        dialog.setTexts(LiveApplication.appContext.getResources()
                .getString(R.string.download_share_code_channel),
                LiveApplication.appContext.getResources().getString(R.string.retain),
                LiveApplication.appContext.getResources().getString(R.string.delete));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before the dialog is dismissed and the next step starts,
                // with the share code attached as its value.
                UserDefinedUtils.trackEventWithValue(LiveApplication.appContext, CustomChannelAction.ACTION_CONFIRM_SHARE_CODE_OK.actionName, shareCode);
                dialog.dismissAllowingStateLoss();
                // Confirm passes 0 and cancel passes 1 down the same three paths. Type 1 goes
                // through the download dialog, type 2 through updateOverrunChannels, and any other
                // type through updateChannels.
                if (type == 1) {
                    showDownloadDialog(0, fm);
                } else if (type == 2) {
                    // The 0 passed here is the same value that type 1 hands to showDownloadDialog
                    // as the download type.
                    CustomChannelManager.getInstance(LiveApplication.appContext).runSaveTask(0);
                } else {
                    CustomChannelManager.getInstance(LiveApplication.appContext).runLoadTask(0);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(LiveApplication.appContext,
                        CustomChannelAction.ACTION_CONFIRM_SHARE_CODE_CANCEL.actionName, shareCode);
                dialog.dismissAllowingStateLoss();
                if (type == 1) {
                    showDownloadDialog(1, fm);
                } else if (type == 2) {
                    CustomChannelManager.getInstance(LiveApplication.appContext).runSaveTask(1);
                } else {
                    CustomChannelManager.getInstance(LiveApplication.appContext).runLoadTask(1);
                }
            }
        });
        // onDialogClosed is left empty, so closing the dialog through either button adds nothing
        // beyond that button's own listener.
        dialog.setStateListener(new DialogStateListener() {
            @Override
            public void onDialogClosed() {
            }

            @Override
            public void onCancel() {
                // Backing out of the dialog cancels the pending update instead of applying either
                // choice.
                CustomChannelManager.getInstance(LiveApplication.appContext).cancelUpdate();
                UserDefinedUtils.trackEventWithValue(LiveApplication.appContext,
                        CustomChannelAction.ACTION_CONFIRM_SHARE_CODE_BACK.actionName, shareCode);
            }
        });
        dialog.showDialog(fm, dialog.getTag());
    }

    /**
     * Despite its name, downloadMode is forwarded as the download type. For example, a delete
     * choice arrives as 1 and is set with setDownloadType(1).
     */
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

    /**
     * Shows a single OK button. The second text and listener are null, and pressing OK only
     * dismisses the dialog with no callback.
     */
    public static void showDownloadFailDialog(FragmentManager fm) {
        String content = LiveApplication.appContext.getString(R.string.download_share_channel_fail);
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(content,
                LiveApplication.appContext.getResources().getString(R.string.ok), null);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        }, null);
        dialog.showDialog(fm, dialog.getTag());
    }

    /**
     * result is compared only with 2. For example, result 2 with downloadMode 1 shows the overrun
     * message in the plain dialog and skips the checkbox dialog. handler may be null.
     */
    public static void showUpdateResult(final int downloadMode,
                                        int result,
                                        final FragmentManager fragmentManager,
                                        final UgcDataManager.Callback handler) {
        String msg;
        // The code is read before the branches, though only the downloadMode 1 branch uses it.
        String shareCode = CustomChannelManager.getInstance(LiveApplication.appContext).getDownloadShareCode();
        // result 2 takes precedence over downloadMode. Only downloadMode 1 goes to the check
        // dialog; every other case shows a plain OK dialog.
        if (result == 2) {
            msg = LiveApplication.appContext.getResources().getString(R.string.user_defined_update_overrun_success);

        } else if (downloadMode == 1) {
            if (TextUtils.isEmpty(shareCode)) {
                msg = LiveApplication.appContext.getString(R.string.download_share_channel_success, "0", "0");
            } else {
                // The message is filled with the last character, then the first character of the
                // share code. With no code, both placeholders get "0".
                msg = LiveApplication.appContext.getString(R.string.download_share_channel_success,
                        shareCode.charAt(shareCode.length() - 1), shareCode.charAt(0));
            }
            // The success dialog takes over completing the handler, so the early return keeps the
            // plain dialog below from also being shown.
            showDownloadSuccessDialog(msg, fragmentManager, handler);
            return;
        } else {
            msg = LiveApplication.appContext.getString(R.string.user_defined_update_success);
        }

        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(msg,
                LiveApplication.appContext.getResources().getString(R.string.ok), null);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                // Completing here after dismissal means the caller goes on only once the user
                // acknowledges the message.
                if (handler != null) {
                    handler.onComplete();
                }
            }
        }, null);
        dialog.showDialog(fragmentManager, dialog.getTag());
    }

    private static void showDownloadSuccessDialog(String content,
                                                  final FragmentManager fragmentManager,
                                                  final UgcDataManager.Callback handler) {
        final CustomShareSuccessDialogFragment dialog = new CustomShareSuccessDialogFragment();
        dialog.setTexts(content,
                LiveApplication.appContext.getResources().getString(R.string.ok));
        dialog.setShareListener(new CustomShareSuccessDialogFragment.OnShareConfirmListener() {
            @Override
            public void onShareConfirm(boolean check, View view) {
                dialog.dismissAllowingStateLoss();
                // Checked: auto update is enabled and enableAutoUpdate receives the handler.
                // Unchecked: auto update is disabled and the handler, if any, finishes at once.
                if (check) {
                    // The import flag is written before enableAutoUpdate is called. In this branch
                    // the handler is passed to enableAutoUpdate and is not completed here.
                    CustomConfig.getInstance(LiveApplication.appContext).setImportEnabled(true);
                    CustomChannelManager.getInstance(LiveApplication.appContext).enableAutoUpdate(handler);
                } else {
                    CustomConfig.getInstance(LiveApplication.appContext).setImportEnabled(false);
                    if (handler != null) {
                        handler.onComplete();
                    }
                }
            }
        });
        // Shown on the FragmentManager given to showUpdateResult, so the success dialog appears in
        // the same host as the plain notice would.
        dialog.showDialog(fragmentManager, dialog.getTag());
    }

}
