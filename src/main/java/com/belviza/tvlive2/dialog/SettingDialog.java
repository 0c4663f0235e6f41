package com.belviza.tvlive2.dialog;

import android.content.DialogInterface;

import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

import core.DismissListener;

/**
 * The live screen's settings: each entry opens the dialog of its setting (through the item
 * listener, by the ITEM_ numbers).
 */
public class SettingDialog extends OptionListDialog {

    public static final int ITEM_AUTO_BOOT = 0;
    public static final int ITEM_CUSTOM_SERVER = 1;
    public static final int ITEM_CHECK_NETWORK = 2;

    public interface ItemListener {
        void onItemClick(int item);
    }

    private static SettingDialog instance;

    private ItemListener itemListener;
    private DismissListener dismissListener;

    public static SettingDialog getInstance() {
        if (instance == null) {
            instance = new SettingDialog();
        }
        return instance;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.option_settings);
    }

    @Override
    protected List<CharSequence> getOptions() {
        List<CharSequence> options = new ArrayList<CharSequence>();
        options.add(getString(R.string.setting_auto_boot));
        options.add(getString(R.string.setting_custom_server));
        options.add(getString(R.string.setting_check_network));
        return options;
    }

    @Override
    protected void onOptionClick(int position) {
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
