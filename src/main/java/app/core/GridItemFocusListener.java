/*
 * Focus listener for one member-center grid item: each focus change is tracked, passed with the
 * item's bean to the adapter, used to toggle the holder's shadow layout, and finally forwarded to
 * the adapter's own focus listener.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.entity.MemberCenterResponse;

public class GridItemFocusListener implements View.OnFocusChangeListener {
    public final MemberCenterResponse.DataBean.GridListBean bean;
    public final FamilyViewHolder holder;
    public final MemberCenterAdapter owner;

    public GridItemFocusListener(MemberCenterAdapter inst,
                                 MemberCenterResponse.DataBean.GridListBean grdBean,
                                 FamilyViewHolder vh) {
        owner = inst;
        bean = grdBean;
        holder = vh;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewHelper.trackFocusChange(v);
        MemberCenterAdapter inst = owner;
        MemberCenterAdapter.onItemFocused(inst, v, hasFocus, bean);
        MemberCenterAdapter.setFocusLayout(inst, hasFocus, holder.shadow);
        // The adapter's listener must be set before focus moves, because it is called here without
        // a null check.
        MemberCenterAdapter.getFocusListener(inst).onFocusChange(v, hasFocus);
    }
}
