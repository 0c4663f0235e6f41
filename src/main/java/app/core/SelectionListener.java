/*
 * Applies selection state to account-cancel reason items: each change goes to the fragment's
 * reasonAdapter, and the item layout is scaled to 1.06 when selected and back to 1 otherwise.
 */
package app.core;

import android.view.View;

public class SelectionListener implements ItemBinder {

    public final CancelAccountFragment fragment;

    public SelectionListener(CancelAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(View itemView, TransitionHelper.TransitionHolder holder, Object data, int position, boolean isSelect) {
        // The holder must be an AccountCancelAdapter.ItemHolder; any other type throws
        // ClassCastException.
        AccountCancelAdapter.ItemHolder accountHolder = (AccountCancelAdapter.ItemHolder) holder;
        fragment.reasonAdapter.updateSelection(accountHolder, isSelect, position);

        // 选中时放大，未选中时还原
        if (isSelect) {
            AdUtils.setScale(accountHolder.itemLayout, 1.06f);
        } else {
            AdUtils.setScale(accountHolder.itemLayout, 1f);
        }
    }
}
