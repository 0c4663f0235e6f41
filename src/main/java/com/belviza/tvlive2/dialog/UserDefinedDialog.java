package com.belviza.tvlive2.dialog;

import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended (user-defined) channels' dialog: remove the channels that don't play.
 */
public class UserDefinedDialog extends OptionListDialog {

    public static final int ITEM_CLEAN_INVALID = 0;

    public interface Listener {
        void onItemClick(int item);
    }

    private static UserDefinedDialog instance;

    private Listener listener;

    public static UserDefinedDialog getInstance() {
        if (instance == null) {
            instance = new UserDefinedDialog();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.user_defined_title);
    }

    @Override
    protected List<CharSequence> getOptions() {
        List<CharSequence> options = new ArrayList<CharSequence>();
        options.add(getString(R.string.user_defined_clean_invalid));
        return options;
    }

    @Override
    protected void onOptionClick(int position) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
