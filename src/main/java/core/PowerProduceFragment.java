package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

/**
 * The page of the rights a membership brings.
 */
public class PowerProduceFragment extends BaseDialogFragment {
    public static PowerProduceFragment newInstance() {
        return new PowerProduceFragment();
    }

    public void show(FragmentManager manager, String tag) {
        showDialog(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("会员权益", "高清频道、时移回看、免广告");
        addButton(column, "关闭", v -> dismissDialog()).requestFocus();
        return column;
    }
}
