/*
 * A focusable row that cycles through a list of option strings and shows one of them at a time.
 * The options and the starting index come from layout attributes or from setOptions. Moves come
 * from D-pad left and right keys or from clicks on the two arrows, and they wrap around the list.
 * Each move tells the option listener the new text and index. With fewer than two options a move
 * changes nothing: the nothing-changed listener is told and a tip is shown instead.
 */
package com.belviza.tvlive2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleLinearLayout;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.StyleableIds;
import com.belviza.tvlive2.listener.NothingChangedListener;
import com.belviza.tvlive2.utils.ToastUtil;

public class SettingItemView extends ScaleLinearLayout implements
		View.OnClickListener {
	private Context context;
	private TextView nameView;
	ImageView leftArrow;
	ImageView rightArrow;

	private String[] options;
	private int index;
	private OptionChangedListener optionChangedListener;

	public SettingItemView(Context context) {
		this(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_setting_option, this, true);
		setBackgroundResource(R.drawable.selector_btn_bg);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.SettingItemView);
		if (typedArray != null) {
			// attribute 0: option texts, attribute 1: initial index
			CharSequence[] opts = typedArray
					.getTextArray(0);
			if (opts != null) {
				options = new String[opts.length];
				for (int i = 0; i < opts.length; i++) {
					options[i] = opts[i].toString();
				}
			}
			// The index is read even when no option texts are given; refreshText then does
			// nothing.
			index = typedArray.getInteger(1, 0);
			// Recycling returns the typed array to the system; it must not be read after this.
			typedArray.recycle();
		}
		bindViews();
		refreshText();
	}

	private void bindViews() {
		nameView = (TextView) findViewById(R.id.tv_setting_option_name);
		leftArrow = (ImageView) findViewById(R.id.iv_setting_option_left);
		rightArrow = (ImageView) findViewById(R.id.iv_setting_option_right);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
	}

	/**
	 * 选择选项里的上一个
	 */
	private void selectPrevious(int keyCode) {
		String text = null;
		if (options != null && options.length > 1) {
			leftArrow.setImageResource(R.drawable.ic_left_normal);
			// The arrow image is swapped at once, and HideLeftArrowTask is posted to run on the
			// arrow 120 ms later, so each step gives a brief flash.
			leftArrow.postDelayed(new HideLeftArrowTask(this), 120);
			// The move wraps: from index 0 with three options, the index goes to 2.
			if (index - 1 < 0) {
				index = options.length - 1;
			} else {
				index--;
			}
			text = options[index];
			nameView.setText(text);
			if (optionChangedListener != null) {
				optionChangedListener.onOptionChanged(this, text, index);
			}
		} else {
			if (nothingChangedListener != null) {
				nothingChangedListener.onNothingChanged(this);
			}
			// ToastUtil gets 0 for an arrow click and the D-pad key code for a key press.
			ToastUtil.showTip(context, this, keyCode);
		}
	}

	private void refreshText() {
		if (options != null) {
			String text = options[index];
			nameView.setText(text);
		}
	}

	/**
	 * 选择选项里的下一个
	 */
	private void selectNext(int keyCode) {
        String text = null;
		if (options != null && options.length > 1) {
            rightArrow.setImageResource(R.drawable.ic_right_normal);
            rightArrow.postDelayed(new HideRightArrowTask(this), 120);
			// The move wraps: from the last index, 2 of three options, the index goes back to 0.
			if (index + 1 > options.length - 1) {
				index = 0;
			} else {
				index++;
			}
			text = options[index];
			nameView.setText(text);
			if (optionChangedListener != null) {
				optionChangedListener.onOptionChanged(this, text, index);
			}
		} else {
			if (nothingChangedListener != null) {
				nothingChangedListener.onNothingChanged(this);
			}
			ToastUtil.showTip(context, this, keyCode);
		}
	}

	/**
	 * A null array keeps the current options, so this call can also just move the selection. An
	 * index at or past the length is ignored and the old index stays. Listeners are not called.
	 */
	public void setOptions(String[] options, int selectedIndex) {
		if (options != null) {
			this.options = options;
		}
		if (this.options == null || this.options.length <= selectedIndex) {
			return;
		}
		String text = this.options[selectedIndex];
		nameView.setText(text);
		index = selectedIndex;
	}

	/** 返回选项总个数 */
	public int getCount() {
		return options == null ? 0 : options.length;
	}

	@Override
	public void onClick(View v) {
		if (v == leftArrow) {
			// Clicks pass 0 as the key code because there is no key event.
			selectPrevious(0);
		} else if (v == rightArrow) {
			selectNext(0);
		}
	}

	/**
	 * Left and right are consumed here. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for left and right uses up the key, so focus does not move to a
		// neighbouring view, even when nothing changed.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			selectPrevious(keyCode);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			selectNext(keyCode);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private NothingChangedListener nothingChangedListener;

	public void setOnNothingChangedListener(NothingChangedListener listener) {
		this.nothingChangedListener = listener;
	}

	public void setOnOptionChangedListener(OptionChangedListener listener) {
		this.optionChangedListener = listener;
	}

	/**
	 * Uses the same bounds rule as setOptions. Only the text and index change and no listener is
	 * called, so setting the value from code does not look like a user change.
	 */
	public void setOptionIndex(int selectedIndex) {
		if (options == null || options.length <= selectedIndex) {
			return;
		}
		String text = options[selectedIndex];
		nameView.setText(text);
		index = selectedIndex;
	}

}
