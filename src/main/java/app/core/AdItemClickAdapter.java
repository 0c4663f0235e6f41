/*
 * Routes list item clicks to the cancel-account fragment's reason adapter, which toggles the
 * selection of the clicked row.
 */
package app.core;

import android.view.View;

public class AdItemClickAdapter implements ItemClickListener2 {
    public final CancelAccountFragment adapter;

    public AdItemClickAdapter(CancelAccountFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View itemView, int position, TransitionHelper.TransitionHolder holder, Object item) {
        // The fragment's reasonAdapter is read at click time, so whichever adapter the fragment
        // holds then gets the toggle.
        AccountCancelAdapter targetAdapter = adapter.reasonAdapter;
        // The cast assumes every holder delivered here is an AccountCancelAdapter.ItemHolder; any
        // other holder type throws ClassCastException.
        AccountCancelAdapter.ItemHolder itemHolder = (AccountCancelAdapter.ItemHolder) holder;
        targetAdapter.toggleSelection(itemHolder, position);
    }
}
