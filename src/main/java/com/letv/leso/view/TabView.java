/*
 * Builds a vertical tab from a single-line text label above a thin colored bar that starts hidden.
 * The tab installs itself as its own focus listener. On each focus change it first forwards the
 * event to any listener a caller has set, then shows the bar only while the tab is selected but
 * unfocused. setSelected applies the same bar rule and switches the label between its selected and
 * unselected colors.
 */
package com.letv.leso.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.R;
import com.letv.core.scaleview.ScaleLinearLayout;
import com.letv.core.scaleview.ScaleManager;
import com.letv.core.scaleview.ScaleTextView;
import com.letv.core.view.AbsFocusView;

public class TabView extends ScaleLinearLayout implements View.OnFocusChangeListener {
	
	private ScaleTextView textView;
	private View indicator;
	
	public TabView(Context context) {
		super(context);
		init(context, null);
	}
	
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		
		setTag(AbsFocusView.TYPE_TAB_VIEW);
		setBaseFocusListener(this);
		
		Resources res = getResources();
		ScaleManager sm = ScaleManager.getInstance();
		textView = new ScaleTextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.dimen_28sp));
		textView.setTextColor(0xb2ffffff);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setIncludeFontPadding(false);
		textView.setShadowLayer(3, 0, 1, 0x4c000000);
		addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		indicator = new View(context);
		indicator.setBackgroundColor(0xff5ac2ff);
		indicator.setVisibility(View.INVISIBLE);
		// Height and top margin are read as pixel dimensions and then passed once more through
		// ScaleManager.scaleHeight before the bar is added.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.dimen_3_33dp));
		llp.topMargin = res.getDimensionPixelSize(R.dimen.dimen_3dp);
		llp.height = sm.scaleHeight(llp.height);
	    llp.topMargin = sm.scaleHeight(llp.topMargin);
		addView(indicator, llp);
		
		// Must run after the label is created, because it writes the attribute text into textView.
		applyAttributes(context, attrs);
	}
	
	// Installs the view's own focus listener; the public setter only stores an external one.
	private void setBaseFocusListener(OnFocusChangeListener listener) {
		super.setOnFocusChangeListener(listener);
	}
	
	private void applyAttributes(Context context, AttributeSet attrs) {
		// attrs is null when the one-argument constructor is used, so the label stays empty until
		// setText is called.
		if(attrs!=null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabView);
			textView.setText(a.getString(R.styleable.TabView_TabView_text));
			a.recycle();
		}
	}
	
	public TextView getName() {
		return textView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The caller's listener is told first, so it sees every focus change, including those that
		// hide the bar.
		if(mListener!=null) {
			mListener.onFocusChange(v, hasFocus);
		}
		// A selected tab that loses focus shows the bar, and one that gains focus hides it. An
		// unselected tab always hides it.
		if(isSelected()&&!hasFocus) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The value is applied as given, without the scaleHeight step that init applies to the initial
	 * margin.
	 */
	public void setLineMarginTop(int top) {
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
		llp.topMargin = top;
		indicator.setLayoutParams(llp);
	}
	
	/**
	 * Holds the caller's listener. While it is null, onFocusChange only updates the bar.
	 */
	private OnFocusChangeListener mListener;
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(selected) {
			textView.setTextColor(0xff5ac2ff);
			// A focused tab keeps the bar hidden here, and onFocusChange shows it once focus
			// leaves.
			if(!hasFocus()) {
				indicator.setVisibility(View.VISIBLE);
			}
		} else {
			textView.setTextColor(0xb2ffffff);
			indicator.setVisibility(View.INVISIBLE);
		}
	}

	public void setText(String str) {
		textView.setText(str);
	}

}
