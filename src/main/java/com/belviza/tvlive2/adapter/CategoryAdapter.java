package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The category column of the older menu; the first row (all channels) carries its icon.
 */
public class CategoryAdapter extends BaseAdapter {
    protected final Context context;
    private List<Category> categories;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        setCategories(categories);
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories == null ? new ArrayList<Category>() : categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < categories.size() ? categories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The name is shown (a folded column shows the icons only). */
    protected boolean isNameShown() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(context);
            icon.setId(R.id.iv_first_level_category_icon);
            row.addView(icon, new LinearLayout.LayoutParams(32, 32));
            TextView name = new TextView(context);
            name.setTextColor(Color.WHITE);
            row.addView(name);
        }
        ImageView icon = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        Category category = (Category) getItem(position);
        if (position == 0) {
            icon.setImageResource(R.drawable.selector_ic_all_channels);
        } else {
            icon.setImageDrawable(null);
        }
        name.setText(category == null ? "" : category.getName(context));
        name.setVisibility(isNameShown() ? View.VISIBLE : View.GONE);
        return row;
    }
}
