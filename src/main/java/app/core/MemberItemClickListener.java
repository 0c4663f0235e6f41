/*
 * Handles clicks on a member-center grid item by tracking the click, then passing the view and its
 * item to the owning adapter's navigator.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.entity.MemberCenterResponse;

public class MemberItemClickListener implements View.OnClickListener {
    public final MemberCenterAdapter owner;
    public final MemberCenterResponse.DataBean.GridListBean item;
    public MemberItemClickListener(MemberCenterAdapter owner, MemberCenterResponse.DataBean.GridListBean item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.trackClick(v);
        // The navigator is read at click time, so one set or cleared after construction takes
        // effect.
        OnGridItemClickListener navigator = owner.navigator;
        // With no navigator, the click is only tracked, and a non-presenter navigator fails the
        // cast.
        if (navigator != null) {
            ((MemberCenterPresenter) navigator).onGridItemClick(v, item);
        }
    }
}
