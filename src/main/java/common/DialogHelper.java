package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;

/**
 * The pay rule dialog (the SHOW_PAY_RULE broadcast opens it).
 */
public class DialogHelper extends BaseDialogFragment {
    public static final String TAG = "PayRuleDialog";
    public int type;

    public static DialogHelper newInstance(int type) {
        DialogHelper dialog = new DialogHelper();
        dialog.type = type;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("付费规则", "付费频道开通后即可观看，有效期内不限次数。");
        addButton(column, "知道了", v -> dismissDialog());
        return column;
    }
}
