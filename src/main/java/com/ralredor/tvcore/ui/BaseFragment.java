package com.ralredor.tvcore.ui;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

/**
 * Fragment的基类
 * <ul>
 * <li>提供统一findView()方法</li>
 * </ul>
 */
public class BaseFragment extends Fragment {

    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The generic return type makes the call site do the cast, so a wrong type fails there with
     * ClassCastException.
     */
    public final <E extends View> E findView(View view, int value) {
        return view.findViewById(value);
    }

    /**
     * 隐藏Fragment
     *
     * @return 是否已经隐藏fragment
     */
    public boolean hideFragment() {
        // Returns false when the fragment is already hidden or no manager is attached. True means
        // the hide was committed, not that it has already been applied.
        if (isHidden()) {
            return false;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (ft != null) {
                // Allowing state loss lets hide run after the state is saved, but the hidden state
                // may not survive a restore.
                ft.hide(this).commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the fragment can be shown now: it is added to a live activity.
     */
    public boolean canShow() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * A panel that takes the focus when it is shown (the menu and its panels).
     */
    public interface FocusableFragment {
        void onShown();
    }

    /**
     * 接口回调
     */
    public interface FragmentCallback {
        void onHide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


}
