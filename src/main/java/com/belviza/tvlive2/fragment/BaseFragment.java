/*
 * Base fragment that keeps the application context from onAttach, offers a typed view lookup, and
 * can hide itself through its own fragment manager.
 */
package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

public class BaseFragment extends Fragment
{
    protected Context context;

    protected final <E extends View> E findView(View parent, int viewId) {
        return (E) parent.findViewById(viewId);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getApplicationContext();
    }

    /**
     * 隐藏当前Fragment
     * @return 隐藏前是否处于显示状态
     */
    public boolean hideFragment() {
        // Returns true only when a hide was actually committed. An already hidden fragment gives
        // false and starts no transaction; the fragment must be attached for getFragmentManager to
        // work.
        boolean hide = false;
        if(!isHidden()) {
            hide = true;
            this.getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
        return hide;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
