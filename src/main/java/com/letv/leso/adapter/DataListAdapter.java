package com.letv.leso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.leso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a page grid of the detail screens, each a focusable view inflated from the adapter's
 * layout. A view carries its item as tag and its position under R.id.position_index; all views
 * share the adapter's key and click listeners.
 */
public abstract class DataListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> data = new ArrayList<T>();
    private View.OnKeyListener keyListener;
    private View.OnClickListener clickListener;

    protected DataListAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view, T item, int position);

    public List<T> getData() {
        return data;
    }

    public void setOnKeyListener(View.OnKeyListener listener) {
        keyListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        T item = data.get(position);
        view.setTag(item);
        view.setTag(R.id.position_index, position);
        view.setFocusable(true);
        view.setOnKeyListener(keyListener);
        view.setOnClickListener(clickListener);
        bindView(view, item, position);
        return view;
    }
}
