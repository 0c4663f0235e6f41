/*
 * Focus listener for a coin grid cell in the member-center list. It first reports each focus
 * change to ViewHelper. Then it forwards the change to the adapter's item-focus handler along with
 * the grid item, and toggles the holder's shadow through the adapter. Finally it passes the change
 * to the adapter's shared focus listener.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.entity.MemberCenterResponse;

public class GridFocusListener3 implements View.OnFocusChangeListener {
    public final MemberCenterAdapter presenter;
    public final MemberCenterResponse.DataBean.GridListBean gridItem;
    public final MemberCenterAdapter.CoinViewHolder holder;

    public GridFocusListener3(MemberCenterAdapter memberCenterAdapter, MemberCenterResponse.DataBean.GridListBean gridListBean, MemberCenterAdapter.CoinViewHolder holder) {
        this.presenter = memberCenterAdapter;
        this.gridItem = gridListBean;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ViewHelper.onFocusEvent(view);
        MemberCenterAdapter.onItemFocused(this.presenter, view, hasFocus, this.gridItem);
        MemberCenterAdapter.setFocusLayout(this.presenter, hasFocus, this.holder.shadow);
        MemberCenterAdapter.getFocusListener(this.presenter).onFocusChange(view, hasFocus);
    }
}
