/*
 * Forwards a click on a member-center grid cell, together with its bound grid item, to the
 * adapter's grid click handler after recording the click.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.entity.MemberCenterResponse;

public final class GridItemClickListener implements View.OnClickListener {
    public final MemberCenterAdapter presenter;
    public final MemberCenterResponse.DataBean.GridListBean item;

    public GridItemClickListener(MemberCenterAdapter presenter, MemberCenterResponse.DataBean.GridListBean item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ViewClickTracker.track(v);
        // The listener is read at click time, so clicks do nothing while it is unset; a set
        // listener must be a MemberCenterHandler, since it is cast to one.
        OnGridItemClickListener listener = presenter.gridItemClickListener;
        if (listener != null) {
            ((MemberCenterHandler) listener).onGridItemClick(v, item);
        }
    }
}
