/*
 * Binds String items into rows inflated from cancel_account_item and tracks which row positions
 * the user has checked. createDelegate hands the list an ItemAdapter, which creates ItemHolder
 * rows. On bind it sets the text and applies the unfocused style through updateSelection, using
 * the position indexOf reports for the item. toggleSelection adds or removes a position in the
 * shared selectedPositions set and restyles that row at once. updateSelection reads the same set,
 * so checked rows keep their tick and blue text when they are rebound.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;

import java.util.HashSet;
import java.util.Set;

public class AccountCancelAdapter extends BaseListAdapter {

    /**
     * Raw set of Integer positions, created lazily by toggleSelection; it stays null until the
     * first toggle, and updateSelection treats null as nothing selected.
     */
    public Set selectedPositions;

    public Context context;

    @Override
    public TransitionHelper createDelegate() {
        return new AccountCancelAdapter.ItemAdapter();
    }

    public AccountCancelAdapter(Context context) {
        this.context = context;
    }

    public class ItemAdapter extends TransitionHelper {
        @Override
        public void setTransition(TransitionHolder holder, Object item) {
            // Items that are not Strings are skipped, so a recycled row keeps whatever it showed
            // before.
            if (item instanceof String) {
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.titleView.setText((String) item);
                // Binding always uses the unfocused style; a negative position from indexOf makes
                // updateSelection return without restyling the row.
                updateSelection(itemHolder, false, indexOf(item));
            }
        }

        @Override
        public TransitionHolder createTransition(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.cancel_account_item, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void startTransition(TransitionHolder holder) {

        }

    }

    /**
     * Focus chooses the background, text colour and weight first, then a selected position
     * overrides the text colour, so selection wins over focus for colour. Example: position 3 in
     * the set with isFocus true gives the selected background, bold text, the blue colour and a
     * visible tick.
     */
    public void updateSelection(ItemHolder holder, boolean isFocus, int position) {
        if (holder == null || position < 0) {
            return;
        }
        if (isFocus) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_cancel_accout_selected_bg);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_cancel_account_item_default);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_login_focus));
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        }
        // contains autoboxes the int position, which matches the Integer values that
        // toggleSelection adds.
        if (selectedPositions != null && selectedPositions.contains(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.blue_pay_rule_text));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    public class ItemHolder extends TransitionHelper.TransitionHolder {
        public ImageView checkIcon;
        public TextView titleView;
        public LinearLayout itemLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_id);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.item_image_id);
            this.titleView = (TextView) itemView.findViewById(R.id.item_text_id);
            // The tick starts hidden until updateSelection or toggleSelection reveals it.
            checkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the membership of position and restyles only the tick and text colour, leaving
     * background and weight untouched; the tick drawable is reloaded only when selecting.
     */
    public void toggleSelection(ItemHolder holder, int position) {
        if (selectedPositions == null) {
            selectedPositions = new HashSet();
        }
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.blue_pay_rule_text));
            Utils.loadImageById(context, R.drawable.cancel_account_selected, holder.checkIcon);
        } else {
            selectedPositions.remove(position);
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_login_focus));
        }
    }

}
