/*
 * Supplies text rows for a wheel widget from an item array. getItemView inflates or reuses a row,
 * scales it once through ScreenAdapter, and binds the item's text, coloring the row at
 * currentIndex white. getAltView shows the text of the selected value. getHeaderView returns a
 * fully transparent row. Every path inflates the same layout, and each reused view carries its
 * holder in its tag.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.tvlive2.R;

/**
 * 
 *         The simple Array wheel adapter
 * @param <T>
 *            the element type
 */
public class WheelTextAdapter<T> extends WheelAdapterBase {
	
	// items
	public T items[];
	
	/**
	 * Value shown by the alternate view; null shows as an empty string.
	 */
	public T selected;
	
	/**
	 * Leaves items null, so getItemsCount reports 0 and getItemView returns null for every index
	 * until items is set.
	 */
	public WheelTextAdapter(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public WheelTextAdapter(Context context, T items[], T selected, int defaultIndex) {
		super(context);

		this.items = items;
		// The selected value is kept separately from items, so it need not be one of the array's
		// elements.
		this.selected = selected;
		// Starts not highlighted. defaultIndex becomes currentIndex, and the row at that index is colored
		// white when bound.
		currentIndex = defaultIndex;
		highlighted = false;
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {

		// An index outside 0..count-1 returns null instead of a row.
		if ( index >= 0 && index < getItemsCount() ) {
			ViewHolder holder = null;
			if ( convertView == null ) {
				convertView = inflater
						.inflate(R.layout.item_set_view_text_wheel, parent, false);
				
				// Scaling runs only when a row is first inflated; a reused row keeps the scaling
				// it already has.
				ScreenAdapter.requireInstance().scaleView(convertView);

				holder = createViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Binding runs for new and reused rows alike, so recycled rows take the current item's
			// text and color.
			bindViewHolder(convertView, holder, index);

		} else {
			convertView = null;
		}
		return convertView;
	}

	@Override
	public View getAltView(View convertView, ViewGroup parent) {
		ViewHolder holder;
		if ( convertView == null ) {
			convertView = inflater
					.inflate(R.layout.item_set_view_text_wheel, parent, false);

			ScreenAdapter.requireInstance().scaleView(convertView);

			holder = createAltViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rebinds on every call, so a reused view shows the current selected value.
		bindAltViewHolder(convertView, holder);
		return convertView;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as zero items.
		return items != null ? items.length : 0;
	}
	
	@Override
	public View getHeaderView(View convertView, ViewGroup parent) {
		if ( convertView == null ) {
			convertView = inflater.inflate(R.layout.item_set_view_text_wheel, parent, false);
			ScreenAdapter.requireInstance().scaleView(convertView);
		}
		// Alpha is set on every call, so the header row takes up space but is never visible, and
		// it is not bound to any text.
		convertView.setAlpha(0f);
		return convertView;
	}

	@Override
	public void bindViewHolder(View convertView, ViewHolder holder, int position) {
		WheelViewHolder h = (WheelViewHolder) holder;
		
		CharSequence title = "";
		if ( position >= 0 && position < items.length ) {
			T obj = items[position];

			// A CharSequence is used as is, which keeps any styled spans; other objects go through
			// toString.
			if ( obj instanceof CharSequence ) {
				title = (CharSequence) obj;
			} else {
				title = obj.toString();
			}
		}

		if ( title == null ) {
			title = "";
		}
		// Only the row at currentIndex is white; every other row takes wheel_text_color, so a
		// recycled row drops its old highlight.
		if ( position == currentIndex ) {
			StringUtils.setTextColor(context, R.color.white,
					h.label);
		} else {
			StringUtils.setTextColor(context,
					R.color.wheel_text_color,
					h.label);
		}
		h.label.setText(title);
	}

	@Override
	public ViewHolder createViewHolder(View convertView) {
		WheelViewHolder holder = new WheelViewHolder();

		holder.label = (TextView) convertView
				.findViewById(R.id.tv_wheel_name);

		return holder;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.item_set_view_text_wheel;
	}

	@Override
	public ViewHolder createAltViewHolder(View view) {
		// The alternate path tags views with PlainViewHolder and the item path with
		// WheelViewHolder; each bind method casts to its own type.
		PlainViewHolder holder = new PlainViewHolder();

		holder.label = (TextView) view.findViewById(R.id.tv_wheel_name);

		return holder;
	}

	@Override
	public void bindAltViewHolder(View convertView, ViewHolder holder) {
		PlainViewHolder ph = (PlainViewHolder) holder;
		
		// The text comes from selected, not from items or currentIndex.
		String text = selected == null ? null : selected.toString();
		if ( text == null ) {
			text = "";
		}
		ph.label.setText(text);
	}

	@Override
	public int getAltLayoutId() {
		return R.layout.item_set_view_text_wheel;
	}

	public class WheelViewHolder implements ViewHolder {
		public TextView label;
	}

	public class PlainViewHolder implements ViewHolder {
		public TextView label;
	}

}
