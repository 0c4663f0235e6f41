/*
 * Receives a family account choice for one member-center grid item. It passes that choice to the
 * adapter's bindFamilyInfo together with the item's width, submitting the bind through
 * TaskExecutor instead of calling it directly.
 */
package app.core;

import com.ralredor.tvcore.entity.MemberCenterResponse;
import com.ralredor.tvcore.family.model.FamilyAccountInfo;

public class GridItemCallback implements FamilyAccountListener {
    public final MemberCenterResponse.DataBean.GridListBean gridItem;
    public final MemberCenterAdapter.FamilyViewHolder item;
    public final MemberCenterAdapter presenter;

    public GridItemCallback(MemberCenterAdapter presenter, MemberCenterAdapter.FamilyViewHolder item, MemberCenterResponse.DataBean.GridListBean gridItem) {
        this.presenter = presenter;
        this.item = item;
        this.gridItem = gridItem;
    }

    @Override
    public void onGuestClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A guest is bound as a null account, so bindFamilyInfo must accept null for the
                // account.
                presenter.bindFamilyInfo(item, null, gridItem.getWidth());
            }
        });
    }

    @Override
    public void onAccountSelected(final FamilyAccountInfo familyAccountInfo) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                presenter.bindFamilyInfo(item, familyAccountInfo, gridItem.getWidth());
            }
        });
    }
}
