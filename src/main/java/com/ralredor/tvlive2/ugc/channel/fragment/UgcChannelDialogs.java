package com.ralredor.tvlive2.ugc.channel.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ralredor.tvlive2.R;
import com.ralredor.tvcore.ugc.data.UgcDataManager;
import com.ralredor.tvlive2.home.fragment.CommonDialogFragment;
import com.ralredor.tvlive2.ugc.custom.ChannelDialogs;

import app.core.AppUtils;

/**
 * The dialogs of the user-defined channels that the live screen opens on their broadcasts.
 */
public class UgcChannelDialogs {

    private static CommonDialogFragment create(String title, String positive, final Runnable onClose) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(title, positive, null);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                if (onClose != null) {
                    onClose.run();
                }
            }
        }, null);
        return dialog;
    }

    /**
     * How to bring channels in: from a USB stick (channel.txt) or by share code from the menu.
     */
    public static void showImportTip(FragmentManager fragmentManager) {
        Context context = AppUtils.appContext;
        create(context.getString(R.string.ugc_import_tip), context.getString(R.string.ugc_dialog_ok), null)
                .showSafely(fragmentManager, "UgcImportTip");
    }

    /**
     * The outcome of adding channels (ChannelDialogs.showUpdateResult); the callback runs when the
     * dialog is closed.
     */
    public static void showResultDialog(int type, int result, FragmentManager fragmentManager, final UgcDataManager.Callback callback) {
        ChannelDialogs.showUpdateResult(type, result, fragmentManager, callback);
    }

    /**
     * Asks whether added channels keep the user's own (ChannelDialogs.showShareCodeDialog).
     */
    public static void showAddModeDialog(String from, int type, FragmentManager fragmentManager) {
        ChannelDialogs.showShareCodeDialog(from, type, fragmentManager);
    }
}
