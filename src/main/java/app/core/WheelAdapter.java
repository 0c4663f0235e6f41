/*
 * Wheel adapter for a favorite toggle. Each item row shows an add or cancel favorite label with a
 * matching icon chosen by the favorite flag, while the alternate row shows the selected value as
 * text. getItemView and getAltView inflate and scale a row on first use and afterwards reuse the
 * holder stored in the view's tag. The header is inflated the same way but made fully transparent.
 * currentIndex starts at the given position and decides which row is drawn in white.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvlive2.R;

public class WheelAdapter<T> extends WheelAdapterBase {
    public T selected;
    public T[] items;
    public boolean favorite;

    public WheelAdapter(Context context, T[] items, T selected, int pos, boolean favorite) {
        super(context);
        this.items =items;
        this.selected = selected;
        // pos is used as given and is not checked against the length of items.
        this.currentIndex = pos;
        this.favorite = favorite;
        this.cyclic = false;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Out-of-range positions return null instead of a row; for example, position 3 with three
        // items.
        if (position >= 0 && position < getItemsCount()) {
            ViewHolder viewHolder;
            View rowView;
            // New rows are inflated and scaled once; recycled rows reuse the FavoriteHolder from
            // their tag, so convertView must come from this adapter's item layout.
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.item_set_view_favorite_wheel, parent, false);
                ScreenAdapter.requireInstance().scaleView(rowView);
                viewHolder = createViewHolder(rowView);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) rowView.getTag();
            }

            bindViewHolder(rowView, viewHolder, position);
            return rowView;
        } else {
            return null;
        }
    }

    @Override
    public View getAltView(View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View rowView;
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.item_set_view_text_wheel, parent, false);
            ScreenAdapter.requireInstance().scaleView(rowView);
            // Builds the text holder inline, doing the same lookup as createAltViewHolder.
            TextHolder textHolder = new TextHolder();
            vh = textHolder;
            textHolder.title = rowView.findViewById(R.id.tv_wheel_name);
            rowView.setTag(vh);
        } else {
            rowView = convertView;
            vh = (ViewHolder) rowView.getTag();
        }

        bindAltViewHolder(rowView, vh);
        return rowView;
    }

    @Override
    public int getItemsCount() {
        // A null item array counts as zero items, so every getItemView call then returns null.
        return items != null ? items.length : 0;
    }

    @Override
    public View getHeaderView(View view, ViewGroup parent) {
        View rowView ;
        if (view == null) {
            rowView = inflater.inflate(R.layout.item_set_view_text_wheel, parent, false);
            ScreenAdapter.requireInstance().scaleView(rowView);
        }else {
            rowView = view;
        }
        // Alpha 0 hides the header's content while it still takes up its place in the wheel.
        rowView.setAlpha(0);
        return rowView;
    }


    /**
     * textView's ViewHolder
     */
    private class TextHolder implements ViewHolder {
        private TextView title;
    }

    /**
     * IcoView's ViewHolder
     */
    private class FavoriteHolder implements ViewHolder{
        private ImageView icon;
        private TextView title;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        FavoriteHolder favoriteHolder = new FavoriteHolder();
        favoriteHolder.title = view
                .findViewById(R.id.tv_dialog_setting_favorite_states);
        favoriteHolder.icon = view
                .findViewById(R.id.iv_dialog_setting_favorite_states);
        return favoriteHolder;
    }

    @Override
    public void bindViewHolder(View view, ViewHolder holder,int position) {
        FavoriteHolder vh = (FavoriteHolder) holder;
        // Only the row at currentIndex gets white text; all other rows use the wheel text colour.
        if (position == currentIndex){
            StringUtils.setTextColor(context, R.color.white,
                    vh.title);
        } else {
            StringUtils.setTextColor(context, R.color.wheel_text_color,
                    vh.title);
        }

        // Every row shows the same label and icon, chosen by favorite alone; the item values
        // themselves are never displayed.
        if (favorite) {
            vh.title.setText(R.string.favorite_cancel);
            vh.icon.setImageResource(R.drawable.ic_is_favorite_focused);
        } else {
            vh.title.setText(R.string.favorite_add);
            vh.icon.setImageResource(R.drawable.ic_for_favorite_focused);
        }
    }

    @Override
    public ViewHolder createAltViewHolder(View view) {
        TextHolder textHolder = new TextHolder();
        textHolder.title = view.findViewById(R.id.tv_wheel_name);
        return textHolder;
    }

    @Override
    public void bindAltViewHolder(View view, ViewHolder holder) {
        TextHolder vh = (TextHolder) holder;
        // A null selected value, or a null toString result, shows as empty text.
        String title = selected == null ? null : selected.toString();
        if (title == null) {
            title = "";
        }

        vh.title.setText(title);
    }

    @Override
    public int getAltLayoutId() {
        return R.layout.item_set_view_text_wheel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_set_view_favorite_wheel;
    }
}
