/*
 * Binds a list of Setting entries to rows inflated from listitem_setting. createHolder looks up
 * each row's child views once into a ViewHolder. bindView fills them for a position: name and
 * option text, visibility of the right icon and the new-tip badge, and a divider hidden on the
 * last row. getCount and getItem accept a null list, reporting zero rows and null items.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive2.entity.Setting;
import com.belviza.tvlive2.R;

import java.util.ArrayList;

public class SettingsAdapter extends ViewHolderAdapter {
    public ArrayList<Setting> settings;

    public SettingsAdapter(Context context, ArrayList<Setting> arrayList) {
        super(context);
        this.settings = arrayList;
    }

    @Override
    public void bindView(View view, ViewHolderAdapter.ViewHolder viewHolderBase, int i) {
        Setting item = getItem(i);
        // getItem returns null when the list is null or the position is past the end; such rows
        // are left unbound.
        if (item == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) viewHolderBase;
        // Concatenating with an empty string turns a null name or option into the text "null"
        // instead of passing null to setText.
        viewHolder.nameText.setText(item.getName() + "");
        viewHolder.optionText.setText(item.getOptionStr() + "");

        if (!item.isIconVisible()) {
            viewHolder.iconView.setVisibility(View.GONE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        }

        if (!item.isNewVisible()) {
            viewHolder.newTipView.setVisibility(View.GONE);
        } else {
            viewHolder.newTipView.setVisibility(View.VISIBLE);
        }

        // Only the last row hides its divider, and INVISIBLE keeps its space; for example, with 5
        // settings only position 4 hides it.
        if (i == this.settings.size() - 1) {
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getCount() {
        if (this.settings == null) {
            return 0;
        }
        return this.settings.size();
    }

    @Override
    public Setting getItem(int i) {
        // size() - 1 < i rejects positions at or past the end; for example, size 3 rejects i = 3.
        if (this.settings == null || this.settings.size() - 1 < i) {
            return null;
        }
        return this.settings.get(i);
    }

    /**
     * Holds a row's child views, looked up once in createHolder and then read by bindView.
     */
    public class ViewHolder implements ViewHolderAdapter.ViewHolder {
        public TextView nameText;
        public TextView optionText;
        public ImageView iconView;
        public View lineView;
        public ImageView newTipView;

        public ViewHolder() {
        }
    }

    @Override
    public ViewHolderAdapter.ViewHolder createHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.nameText = (TextView) view.findViewById(R.id.tv_setting_name);
        viewHolder.optionText = (TextView) view.findViewById(R.id.tv_setting_option);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_setting_right_icon);
        viewHolder.lineView = view.findViewById(R.id.view_setting_line);
        viewHolder.newTipView = (ImageView) view.findViewById(R.id.iv_item_new_tip);
        return viewHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_setting;
    }
}
