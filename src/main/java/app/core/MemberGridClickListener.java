/*
 * Click handler bound to one grid item: records the click and forwards the view and item to the
 * adapter's navigator.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.entity.MemberCenterResponse;

// 点击事件监听器
public final class MemberGridClickListener implements View.OnClickListener {
    public final MemberCenterAdapter owner;
    public final MemberCenterResponse.DataBean.GridListBean gridItem;

    public MemberGridClickListener(MemberCenterAdapter owner, MemberCenterResponse.DataBean.GridListBean gridItem) {
        this.owner = owner;
        this.gridItem = gridItem;
    }

    @Override
    public final void onClick(View view) {
        ViewHelper.onViewClicked(view);
        // The navigator is read at click time, so one set after binding still applies; it must be
        // a GridClickHandler for the cast.
        GridClickCallback navigator = owner.navigator;
        if (navigator != null) {
            ((GridClickHandler) navigator).onGridItemClick(view, gridItem);
        }
    }
}
