/*
 * A button that shows an on or off background for a boolean checked state and notifies an
 * OnCheckChangeListener when that state changes. Its click listener is a SwitchClickListener built
 * around this button.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleButton;
import com.belviza.tvlive2.R;

import app.core.SwitchClickListener;

public class SwitchButton extends ScaleButton {

    public boolean checked;
    public OnCheckChangeListener checkChangeListener;

    public interface OnCheckChangeListener {
        void onCheckedChanged(boolean checked);
    }

    public SwitchButton(Context context) {
        this(context, null, 0);
    }

    public SwitchButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);

    }

    public SwitchButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setText("");

        // checked still holds its default false at this point, so a new button starts with the off
        // background.
        if (checked) {
            setBackgroundResource(R.drawable.selector_btn_switch_on);
        } else {
            setBackgroundResource(R.drawable.selector_btn_switch_off);
        }
        setOnClickListener(new SwitchClickListener(this));
    }

    /**
     * 设置开关状态
     *
     * @param checked 开关状态（选中/非选中）
     */
    public void setChecked(boolean checked) {
        // Setting the current state again does nothing, so the listener hears only real changes.
        if (checked != this.checked) {
            this.checked = checked;
            if (checked) {
                setBackgroundResource(R.drawable.selector_btn_switch_on);
            } else {
                setBackgroundResource(R.drawable.selector_btn_switch_off);
            }
            if (null != checkChangeListener) {
                checkChangeListener.onCheckedChanged(checked);
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }


}
