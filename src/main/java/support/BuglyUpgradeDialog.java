package support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;

/**
 * Tells that a new version is being fetched by the upgrade service.
 */
public class BuglyUpgradeDialog extends BaseDialogFragment {
    public static BuglyUpgradeDialog newInstance() {
        return new BuglyUpgradeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("版本更新", "正在获取新版本");
        addButton(column, "确定", v -> dismissDialog()).requestFocus();
        return column;
    }
}
