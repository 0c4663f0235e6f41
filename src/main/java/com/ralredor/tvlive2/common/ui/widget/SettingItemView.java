/*
 * Shows one entry of a string list between a left and a right arrow, and lets the user cycle
 * through the list by clicking an arrow or pressing D-pad left or right, wrapping at both ends.
 * The list and starting index come from styled attributes or from setData, and the current index
 * is kept in selectedIndex. Each step updates the text and passes the new index to
 * OnItemChangedListener. When the list has fewer than two entries, a step instead reports
 * onArrowClicked and shows an edge hint.
 */
package com.ralredor.tvlive2.common.ui.widget;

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

import com.belviza.tvlive2.utils.ToastUtil;

public class SettingItemView extends ScaleLinearLayout implements View.OnClickListener {

    public TextView nameView;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public String[] items;
    public int selectedIndex;
    public final Context context;
    public OnItemChangedListener itemChangedListener;

    public interface OnItemChangedListener {
        void onItemChanged(SettingItemView itemView, int selectedIndex);

        void onArrowClicked(SettingItemView itemView);
    }

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.view_setting_item, this);

        //去read entries
        TypedArray read = context.obtainStyledAttributes(attributeSet, R.styleable.SettingItemView);
        // Entries are copied as strings; without them items stays null and the text is left as
        // inflated.
        if (null != read) {
            CharSequence[] entries = read.getTextArray(0);
            if (null != entries) {
                this.items = new String[entries.length];
                for (int i = 0; i < entries.length; ++i) {
                    this.items[i] = entries[i].toString();
                }
            }
            this.selectedIndex = read.getInteger(1, 0);
        }
        read.recycle();
        nameView = (TextView) findViewById(R.id.tv_view_setting_item_option_name);
        leftArrow = (ImageView) findViewById(R.id.iv_view_setting_item_left_tip);
        rightArrow = (ImageView) findViewById(R.id.iv_view_setting_item_right_tip);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        if (null != items) {
            // selectedIndex is used directly, so the initial index attribute must lie inside the
            // entries.
            nameView.setText(items[selectedIndex]);
        }
    }

    /**
     * Replaces the list without calling the listener; a null list is ignored, and the index must
     * be valid for the new list.
     */
    public void setData(String[] items, int selectedIndex) {
        if (null != items) {
            this.items = items;
            this.selectedIndex = selectedIndex;
            nameView.setText(items[selectedIndex]);
        }
    }

    public void setData(String[] items) {
        setData(items, 0);
    }

    /**
     * Does nothing until a list is set, and never calls the listener.
     */
    public void setItem(int selectedIndex){
        if(null != items){
            this.selectedIndex = selectedIndex;
            nameView.setText(items[selectedIndex]);
        }
    }

    public final void showPreviousItem() {
        if (items != null && items.length > 1) {
            // Swaps in the normal arrow image and restores the selector 120 ms later, giving a
            // short flash for the press.
            leftArrow.setImageResource(R.drawable.dialog_setting_item_left_normal);
            leftArrow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftArrow.setImageResource(R.drawable.selector_options_left);
                }
            }, 120);
            // Wraps to the last entry when stepping before the first, e.g. index 0 in a
            // three-entry list becomes 2.
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = items.length - 1;
            }
            nameView.setText(items[selectedIndex]);
            if (null != itemChangedListener) {
                itemChangedListener.onItemChanged(this, selectedIndex);
            }
        } else {
            if (null != itemChangedListener) {
                itemChangedListener.onArrowClicked(this);
            }
            ToastUtil.showEdgeHint(context, this, 2);
        }
    }

    public final void showNextItem() {
        if (items != null && items.length > 1) {
            rightArrow.setImageResource(R.drawable.dialog_setting_item_right_normal);
            rightArrow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rightArrow.setImageResource(R.drawable.selector_options_right);
                }
            }, 120);
            ++selectedIndex;
            // Stepping past the last entry wraps back to 0.
            if (selectedIndex >= items.length) {
                selectedIndex = 0;
            }
            nameView.setText(items[selectedIndex]);
            if (null != itemChangedListener) {
                itemChangedListener.onItemChanged(this, selectedIndex);
            }
        } else {
            if (null != itemChangedListener) {
                itemChangedListener.onArrowClicked(this);
            }
            ToastUtil.showEdgeHint(context, this, 3);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener itemChangedListener) {
        this.itemChangedListener = itemChangedListener;
    }

    @Override
    public void onClick(View v) {
        if (leftArrow == v) {
            showPreviousItem();
        } else if (rightArrow == v) {
            showNextItem();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            showPreviousItem();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            showNextItem();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
