/*
 * Forwards focus changes for one member-center grid cell: it runs the shared view helper, reports
 * the item to the adapter, toggles the focus layout on the holder's shadow view, and then hands
 * the event on.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.entity.MemberCenterResponse;

public class GridFocusListener2 implements View.OnFocusChangeListener {
    public final MemberCenterAdapter presenter;
    public final MemberCenterResponse.DataBean.GridListBean item;
    public final MemberCenterAdapter.CashViewHolder itemHolder;

    public GridFocusListener2(MemberCenterAdapter presenter, MemberCenterResponse.DataBean.GridListBean item,
            MemberCenterAdapter.CashViewHolder itemHolder) {
        super();
        this.presenter = presenter;
        this.item = item;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        ViewHelper.onFocusChanged(view);
        MemberCenterAdapter.onItemFocused(presenter, view, focus, item);
        MemberCenterAdapter.setFocusLayout(presenter, focus, itemHolder.shadow);
        // The adapter's own listener runs last, after this cell's focus styling has already been
        // applied.
        MemberCenterAdapter.getFocusListener(presenter).onFocusChange(view, focus);
    }
}
