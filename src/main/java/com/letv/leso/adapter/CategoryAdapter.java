package com.letv.leso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.leso.R;
import com.letv.leso.model.SearchCategory;
import com.letv.leso.view.CategoryListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the search results as rows of the category list; each row's text takes the
 * focus and the clicks.
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchCategory> categories = new ArrayList<SearchCategory>();
    private View.OnFocusChangeListener focusChangeListener;
    private View.OnClickListener clickListener;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setData(List<SearchCategory> data) {
        categories.clear();
        if (data != null) {
            categories.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return categories.get(position).getCategoryId();
    }

    public CategoryListItem getItemView(int position, View convertView, ViewGroup parent) {
        CategoryListItem item = convertView instanceof CategoryListItem ? (CategoryListItem) convertView
                : (CategoryListItem) LayoutInflater.from(context).inflate(R.layout.search_category_item, parent, false);
        SearchCategory category = categories.get(position);
        item.setCategoryId(category.getCategoryId());
        item.setCategoryName(category.getCount() > 0
                ? context.getString(R.string.category_with_count, category.getCategoryName(), category.getCount())
                : category.getCategoryName());
        View text = item.findViewById(R.id.category_item_text);
        text.setOnFocusChangeListener(focusChangeListener);
        text.setOnClickListener(clickListener);
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
