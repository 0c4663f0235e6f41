package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralredor.tvcore.entity.CrackEntity;

/**
 * Tells that this copy of the app may not be used; the only way on is to leave.
 */
public class CrackDialogFragment extends BaseDialogFragment {
    public CrackEntity crackEntity;

    public static CrackDialogFragment newInstance() {
        return new CrackDialogFragment();
    }

    public void setCrackEntity(CrackEntity entity) {
        crackEntity = entity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        String tips = crackEntity == null || crackEntity.getData() == null ? null : crackEntity.getData().getTips();
        LinearLayout column = buildColumn("提示", tips == null ? "当前版本不可用，请安装正版应用" : tips);
        addButton(column, "退出", v -> getActivity().finish()).requestFocus();
        return column;
    }
}
