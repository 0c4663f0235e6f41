package core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.belviza.tvlive2.R;
import com.ralredor.tvlive2.app.LiveApplication;

import app.core.CommonDialogFragment;
import app.core.CustomChannelAction;
import app.core.CustomChannelManager;
import app.core.DownloadShareDialog;
import app.core.ShareCodeBackCallback;
import app.core.ShareCodeCancelListener;
import app.core.ShareCodeHelper;
import app.core.UserDefinedUtils;

/**
 * The dialogs of the custom channel source: the source asked for (from a page of the app) and the
 * result of loading it, with a retry.
 */
public class CustomSourceDialogs {
    private static final CustomSourceDialogs instance = new CustomSourceDialogs();
    private static final String TAG_SOURCE = "CustomSourceDialog";
    private static final String TAG_RESULT = "CustomSourceResultDialog";

    public static CustomSourceDialogs getInstance() {
        return instance;
    }

    public static void dismiss(FragmentManager manager) {
        for (String tag : new String[]{TAG_SOURCE, TAG_RESULT}) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment instanceof app.core.BaseDialogFragment) {
                ((app.core.BaseDialogFragment) fragment).dismissDialog();
            }
        }
    }

    /**
     * Asks whether the channels being added (type 1: a share code's file, 2: the SD card, other: the
     * import) keep the user's own custom channels (0) or replace them (1); from is the code the
     * choice is tracked with. Back drops the pending share code.
     */
    public void showDialog(final String from, final int type, final FragmentManager manager) {
        dismiss(manager);
        final Context context = LiveApplication.appContext;
        ShareCodeHelper pending = CustomChannelManager.getInstance(context).remoteFetcher;
        // A share code without its file has nothing to add.
        if (type == 1 && (pending == null || pending.fileInfo == null || TextUtils.isEmpty(pending.fileInfo.getFileUrl()))) {
            return;
        }
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(context.getString(R.string.download_share_code_channel), context.getString(R.string.retain),
                context.getString(R.string.delete));
        dialog.positiveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_CONFIRM_SHARE_CODE_OK.actionName, from);
                dialog.dismissDialog();
                if (type == 1) {
                    DownloadShareDialog downloadShareDialog = new DownloadShareDialog();
                    downloadShareDialog.downloadedCount = 2;
                    downloadShareDialog.channelCount = 0;
                    downloadShareDialog.show(manager, downloadShareDialog.getTag());
                } else if (type == 2) {
                    CustomChannelManager.getInstance(context).runSaveTask(0);
                } else {
                    CustomChannelManager.getInstance(context).runLoadTask(0);
                }
            }
        };
        dialog.negativeClickListener = new ShareCodeCancelListener(from, dialog, type, manager);
        final ShareCodeBackCallback backCallback = new ShareCodeBackCallback(from);
        dialog.cancelCallback = new app.core.BaseDialogFragment.CancelCallback() {
            @Override
            public void onCancel() {
                backCallback.onBack();
            }
        };
        dialog.showDialog(manager, TAG_SOURCE);
    }

    /**
     * Result 1 is loaded, 2 is loaded empty; other results failed and offer a retry.
     */
    public static void showResultDialog(int type, int result, FragmentManager manager, CustomSourceManager.Callback retry) {
        dismiss(manager);
        SourceDialog dialog = new SourceDialog();
        dialog.title = "自定义频道";
        dialog.message = result == 1 ? "加载成功" : result == 2 ? "没有可用的频道" : "加载失败";
        dialog.retry = result == 1 || result == 2 ? null : retry;
        dialog.showDialog(manager, TAG_RESULT);
    }

    public static class SourceDialog extends BaseDialogFragment {
        public String title;
        public String message;
        public CustomSourceManager.Callback retry;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout column = buildColumn(title, message);
            if (retry != null) {
                addButton(column, "重试", v -> {
                    dismissDialog();
                    retry.refresh();
                }).requestFocus();
            }
            addButton(column, "关闭", v -> dismissDialog());
            return column;
        }
    }
}
