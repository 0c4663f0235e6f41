/*
 * Forwards an item click in the ad flow list to the program adapter of the given
 * PayResultDialogFragment, casting the holder to AdFlowViewHolder and the data to FlowMaterial, so
 * other types throw ClassCastException.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.ad.model.FlowMaterial;

public class FlowMaterialClickListener implements ViewHolderListener {
    public final PayResultDialogFragment presenter;

    public FlowMaterialClickListener(PayResultDialogFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(View itemView, ItemBinder.ItemHolder holder, Object data, int position, boolean selected) {
        AdFlowAdapter.AdFlowViewHolder viewHolder = (AdFlowAdapter.AdFlowViewHolder) holder;
        FlowMaterial flowMaterial = (FlowMaterial) data;
        presenter.programAdapter.onMaterialClick(viewHolder, flowMaterial);
    }
}
