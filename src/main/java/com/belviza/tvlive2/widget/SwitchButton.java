/*
 * Button with no text that holds a checked flag and installs a ToggleClickListener as its click
 * listener in initView. setChecked notifies the listener only when the value actually changes.
 */
package com.belviza.tvlive2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SwitchButton extends Button {

    boolean checked;

    private OnCheckChangeListener checkChangeListener;

    public SwitchButton(Context context){
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setText("");
        setOnClickListener(new ToggleClickListener(this));
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Starting from false, setChecked(true) calls onCheckChanged(true) once, and a second
     * setChecked(true) calls nothing. Setting false on a new button also triggers no callback.
     */
    public void setChecked(boolean checked) {
        if (checked != this.checked){
            this.checked = checked;
            if (checkChangeListener != null){
                checkChangeListener.onCheckChanged(this.checked);
            }
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener){
        checkChangeListener = listener;
    }

}
