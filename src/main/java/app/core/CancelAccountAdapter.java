/*
 * List adapter that shows string rows, each with a hidden check icon, and tracks which row
 * positions the user has selected. The delegate binds each string and applies the unselected
 * background. After that, the check icon and blue text appear only if the row's position is in
 * selectedPositions. toggleSelection adds or removes a position and restyles the given holder
 * directly. It does not rebind the list. The set stores boxed Integer positions and stays null
 * until the first toggle.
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

public class CancelAccountAdapter extends BaseListAdapter {
    public Context context;
    // 记录选中的位置集合
    public Set selectedPositions;

    public CancelAccountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TransitionHelper createDelegate() {
        return new ItemAdapter();
    }

    public class ItemAdapter extends TransitionHelper {

        @Override
        public void setTransition(TransitionHelper.TransitionHolder viewHolder, Object data) {
            if (data instanceof String) {
                AccountItemHolder mHolder = (AccountItemHolder) viewHolder;
                mHolder.titleText.setText((String) data);
                // The position comes from indexOf on the data. A negative result makes
                // updateItemState return without restyling the row. The row is always bound with
                // the default background; selection shows only through the icon and text color.
                updateItemState(mHolder, false, indexOf(data));
            }
        }

        @Override
        public TransitionHelper.TransitionHolder createTransition(ViewGroup parent) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.cancel_account_item, parent, false);
            return new AccountItemHolder(contentView);
        }

        @Override
        public void startTransition(TransitionHelper.TransitionHolder viewHolder) {

        }

    }

    public class AccountItemHolder extends TransitionHelper.TransitionHolder {

        public LinearLayout itemLayout;
        public TextView titleText;
        public ImageView checkIcon;

        public AccountItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_linear_id);
            checkIcon = itemView.findViewById(R.id.item_image_id);
            titleText = itemView.findViewById(R.id.item_text_id);
            // Starts hidden, so a new row shows no check until updateItemState or toggleSelection
            // finds its position in the set.
            checkIcon.setVisibility(View.GONE);
        }

    }

    public void updateItemState(AccountItemHolder holder, boolean isSelected, int position) {
        if (holder == null || position < 0) return;

        if (isSelected) {
            // 选中状态样式
            holder.itemLayout.setBackgroundResource(R.drawable.shape_cancel_accout_selected_bg);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            // Passing null makes Android derive the bold style from the default typeface.
            holder.titleText.setTypeface(null, Typeface.BOLD);
        } else {
            // 默认状态样式
            holder.itemLayout.setBackgroundResource(R.drawable.shape_cancel_account_item_default);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.text_login_focus));
            holder.titleText.setTypeface(null, Typeface.NORMAL);
        }

        // 如果当前位置在选中集合中，显示勾选图标
        if (selectedPositions != null && selectedPositions.contains(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.blue_pay_rule_text));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    // 切换选中状态并更新UI
    public void toggleSelection(AccountItemHolder holder,int position) {
        if (selectedPositions == null) {
            // Created lazily here; until then updateItemState treats a null set as no selection.
            selectedPositions = new HashSet();
        }

        // 切换选中状态
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
            // 更新当前项为选中样式（显示勾选图标）
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.blue_pay_rule_text));
            // The check drawable is loaded only on this path; updateItemState only toggles the
            // icon's visibility.
            Utils.loadImageById(context,R.drawable.cancel_account_selected,holder.checkIcon);
        } else {
            // On a Set, remove(position) boxes the int and removes that value. It does not remove
            // by index as List.remove(int) would.
            selectedPositions.remove(position);
            // 更新当前项为未选中样式（隐藏勾选图标）
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.text_login_focus));
        }
    }
}
