package com.ralredor.tvcore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.core.scaleview.ScaleManager;

/**
 * List adapter whose rows are inflated from one layout, scaled to the screen, and keep a holder
 * of their views in the row's tag.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), parent, false);
            ScaleManager.getInstance().scaleView(convertView);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItemView(convertView, holder, position);
        return convertView;
    }

    protected abstract int getLayoutId();

    protected abstract ViewHolder createViewHolder(View view);

    protected abstract void bindItemView(View convertView, ViewHolder holder, int position);

    public interface ViewHolder {
    }
}
