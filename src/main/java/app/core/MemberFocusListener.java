/*
 * Reacts to focus changes on a member-center grid item by forwarding them to MemberCenterAdapter
 * helpers in a fixed order: first the generic focus hook, then item handling, then the shadow
 * layout, and last the adapter's own focus listener.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.entity.MemberCenterResponse;

public class MemberFocusListener implements View.OnFocusChangeListener {

    public final MemberCenterResponse.DataBean.GridListBean gridItem;
    public final MemberCenterAdapter.LoginQrViewHolder holder;
    public final MemberCenterAdapter ownerPresenter;
    public final MemberQrLogin callback;

    public MemberFocusListener(MemberCenterAdapter presenter, MemberQrLogin callback, MemberCenterResponse.DataBean.GridListBean gridItem, MemberCenterAdapter.LoginQrViewHolder holder1) {
        ownerPresenter = presenter;
        this.callback = callback;
        this.gridItem = gridItem;
        holder = holder1;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ViewHelper.onFocusChanged(view);
        // Gaining focus releases the QR login callback when one was given; losing focus leaves it
        // alone.
        if (hasFocus && this.callback != null) {
            callback.release();
        }

        MemberCenterAdapter.onItemFocused(ownerPresenter, view, hasFocus, gridItem);
        MemberCenterAdapter.setFocusLayout(ownerPresenter, hasFocus, holder.shadow);
        MemberCenterAdapter.getFocusListener(ownerPresenter).onFocusChange(view, hasFocus);
    }
}
