package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;

/**
 * The exit dialog: exit, back to the channels, or go to a channel group of the exit
 * recommendations.
 */
public class ExitDialog extends BaseDialogFragment {
    public View.OnClickListener backListener;
    public View.OnClickListener cancelListener;
    public View.OnClickListener closeListener;
    public String selectedGroupId = "";
    public String title = "确定退出吗？";

    public void setOnBackListener(View.OnClickListener listener) {
        backListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public String getSelectedGroupId() {
        return selectedGroupId;
    }

    public void setTitle(String title) {
        if (title != null) {
            this.title = title;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn(title, null);
        addButton(column, "退出", v -> {
            if (backListener != null) {
                backListener.onClick(v);
            }
        });
        addButton(column, "继续看", v -> dismissDialog());
        addButton(column, "看看其他", v -> {
            dismissDialog();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        return column;
    }
}
