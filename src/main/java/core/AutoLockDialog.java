package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tells that the exclusive channels unlock themselves for a while.
 */
public class AutoLockDialog extends BaseDialogFragment {
    public String tips = "";

    public static AutoLockDialog newInstance() {
        return new AutoLockDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("专享频道", tips);
        addButton(column, "知道了", v -> dismissDialog());
        return column;
    }
}
