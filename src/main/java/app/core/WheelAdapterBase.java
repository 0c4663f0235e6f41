package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter of one wheel of the settings SetView: its rows (getItemView), the title row shown
 * above them (getAltView) and the transparent rows past the ends (getHeaderView).
 * currentIndex is the row the wheel stands on; cyclic wheels wrap around; the SetView sets
 * highlighted on the column that has the selection, whose wheel then shows all its rows.
 */
public abstract class WheelAdapterBase extends BaseViewAdapter {
    public int currentIndex;
    public boolean cyclic = true;
    public boolean highlighted;

    public WheelAdapterBase(Context context) {
        super(context);
    }

    /**
     * The title row, inflated from getAltLayoutId and bound by bindAltViewHolder.
     */
    public View getAltView(View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(getAltLayoutId(), parent, false);
            ScreenAdapter.requireInstance().scaleView(convertView);
            holder = createAltViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindAltViewHolder(convertView, holder);
        return convertView;
    }

    /**
     * The wheel asks for its title row as the footer: it is the alt view.
     */
    @Override
    public View getFooterView(View convertView, ViewGroup parent) {
        return getAltView(convertView, parent);
    }
}
