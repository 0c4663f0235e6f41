/*
 * One settings row that cycles through a list of option labels, moved by the left and right D-pad
 * keys or by clicks on the left and right arrow images. The options and the start index come from
 * styled attributes at indexes 0 and 1, or from setOptions, setData and setItem. Each move updates
 * the label and reports the new index to the listener. With fewer than two options, a move instead
 * reports a click and calls KeyNavigator.navigate.
 */
package com.belviza.tvlive2.widget;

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
import com.belviza.tvlive2.utils.KeyNavigator;

/**
 * 设置界面中的一个选项
 *
 */
public class SettingItemView extends ScaleLinearLayout implements View.OnClickListener {

    private final Context context;

    ImageView leftTip;

    ImageView rightTip;

    private TextView optionName;

    private int selectedIndex;

    private String[] options;

    private OnItemChangedListener itemChangedListener;

    public SettingItemView(Context context){
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_setting_item, this);
        // Index 0 holds the option text array and index 1 the starting selection, default 0. With
        // no text array, options stays null and refreshText leaves the label as inflated.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.SettingItemView);
        if (ta != null){
            CharSequence[] cs = ta.getTextArray(0);
            if (cs != null){
                options = new String[cs.length];
                for(int i = 0; i < cs.length; ++i){
                    options[i] = cs[i].toString();
                }
            }
            selectedIndex = ta.getInteger(1, 0);
        }

        ta.recycle();
        bindViews();
        refreshText();
    }

    private void bindViews(){
        optionName = (TextView) findViewById(R.id.tv_view_setting_item_option_name);
        leftTip = (ImageView) findViewById(R.id.iv_view_setting_item_left_tip);
        rightTip = (ImageView) findViewById(R.id.iv_view_setting_item_right_tip);
        leftTip.setOnClickListener(this);
        rightTip.setOnClickListener(this);
    }

    private void refreshText(){
        if (options != null){
            // selectedIndex must be a valid index into options, including a value taken from the
            // attributes.
            optionName.setText(options[selectedIndex]);
        }
    }

    /**
     * Wraps from the first option to the last. With no options or only one, nothing changes: the
     * listener is told the item was clicked (the move was blocked) and focus is handed to KeyNavigator. This method
     * passes 2, and selectNext passes 3.
     */
    private void selectPrevious(){
        if (options != null && options.length > 1){
            leftTip.setImageResource(R.drawable.dialog_setting_item_left_normal);
            // The arrow image is set to its normal drawable, and a LeftTipReset is posted to run
            // 120 ms later.
            leftTip.postDelayed(new LeftTipReset(this), 120);
            selectedIndex--;
            if (selectedIndex < 0){
                selectedIndex = options.length - 1;
            }
            optionName.setText(options[selectedIndex]);
            if (itemChangedListener != null){
                itemChangedListener.onItemChanged(this, selectedIndex);
            }
        }else{
            if (itemChangedListener != null){
                itemChangedListener.onItemClicked(this);
            }
            KeyNavigator.navigate(context, this, 2);
        }

    }

    /**
     * Wraps from the last option to the first: with three options, index 2 moves to 0.
     */
    private void selectNext(){
        if (options != null && options.length > 1){
            rightTip.setImageResource(R.drawable.dialog_setting_item_right_normal);
            rightTip.postDelayed(new RightTipReset(this), 120);
            selectedIndex++;
            if (selectedIndex >= options.length){
                selectedIndex = 0;
            }
            optionName.setText(options[selectedIndex]);
            if (itemChangedListener != null){
                itemChangedListener.onItemChanged(this, selectedIndex);
            }
        }else{
            if (itemChangedListener != null){
                itemChangedListener.onItemClicked(this);
            }
            KeyNavigator.navigate(context, this, 3);
        }
    }

    /**
     * A null array is ignored and the current options stay. Otherwise selectedIndex must be a
     * valid index into the new array, or setting the label throws ArrayIndexOutOfBoundsException.
     */
    public void setOptions(String[] options, int selectedIndex){
        if (options != null){
            this.options = options;
            this.selectedIndex = selectedIndex;
            optionName.setText(this.options[this.selectedIndex]);
        }
    }

    public void setData(String[] options){
        setOptions(options, 0);
    }

    /**
     * Moves the selection without calling the listener. Ignored while options is null.
     */
    public void setItem(int index){
        if (options != null){
            selectedIndex = index;
            optionName.setText(options[selectedIndex]);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener){
        itemChangedListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right are always consumed, even with fewer than two options, so super.onKeyDown
        // never receives them.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            selectPrevious();
            ret = true;
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            selectNext();
            ret = true;
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (leftTip == v){
            selectPrevious();
        }else if (rightTip == v){
            selectNext();
        }
    }

}
