/*
 * A row of fixed text boxes for entering a share code one character at a time. The constructor
 * reads the box count, size, divider, text size and colour from styled attributes. It inflates a
 * layout holding a LinearLayout container and adds one square, centred TextView per character.
 * setNextTextView fills the first empty box, setPreTextView clears the last filled one, and
 * getCode joins the boxes' trimmed text in order.
 */
package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.letv.core.scaleview.ScaleFrameLayout;

import app.core.ScreenAdapter;

public class ShareCodeView extends ScaleFrameLayout {

    public TextView[] codeViews;
    public LinearLayout container;
    public int codeLength;
    public int boxSize;
    public Drawable divider;
    public float textSize;
    public int textColor;
    public TextOperationListener listener;

    public ShareCodeView(Context context) {
        this(context, null);
    }

    public ShareCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareCodeView, defStyleAttr, 0);
        codeLength = a.getInteger(R.styleable.ShareCodeView_scv_et_number, 6);
        // Defaults are converted with the system display metrics: 20 dp for the box size and,
        // below, 16 sp for the text.
        boxSize = a.getDimensionPixelSize(R.styleable.ShareCodeView_scv_et_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics()));
        divider = a.getDrawable(R.styleable.ShareCodeView_scv_et_divider);
        // Stored as pixels and later applied with the pixel unit, so the attribute value is not
        // converted a second time.
        textSize = a.getDimensionPixelSize(R.styleable.ShareCodeView_scv_et_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, Resources.getSystem().getDisplayMetrics()));
        textColor = a.getColor(R.styleable.ShareCodeView_scv_et_text_color, Color.BLACK);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_share_code, this);

        container = findViewById(R.id.et_container);
        if (divider != null) {
            // The divider is set only when the attribute supplies one; otherwise the container
            // keeps its own layout settings.
            container.setDividerDrawable(divider);
        }

        codeViews = new TextView[codeLength];
        for (int i = 0; i < codeLength; i++) {
            TextView box = new TextView(context);
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            box.setTextColor(textColor);
            // Width and height are both scaled from the one box size, so every box is square.
            box.setWidth(ScreenAdapter.requireInstance().scaleWidth(boxSize));
            box.setHeight(ScreenAdapter.requireInstance().scaleWidth(boxSize));
            box.setGravity(Gravity.CENTER);
            codeViews[i] = box;

            container.addView(box);
        }
    }

    /**
     * Empty boxes add nothing, so a partly entered code is shorter than codeLength: boxes "1", "2"
     * and "" give "12".
     */
    public String getCode() {
        StringBuffer code = new StringBuffer();
        TextView[] boxes = this.codeViews;
        int count = boxes.length;

        for (int index = 0; index < count; ++index) {
            TextView box = boxes[index];
            code.append(box.getText().toString().trim());
        }

        return code.toString();
    }

    /**
     * Puts the digit in the first empty box; with every box filled nothing changes.
     */
    public void setNextTextView(String value) {
        // The value is not checked, so any string, including several characters, goes into the
        // box.
        for (TextView box : codeViews) {
            if (box.getText().toString().trim().isEmpty()) {
                box.setText(value);
                return;
            }
        }
    }

    /**
     * Clears the last filled box (the key that deletes one digit).
     */
    public void setPreTextView() {
        // The scan runs from the last box back, so deleting removes the most recently entered
        // character.
        for (int i = codeViews.length - 1; i >= 0; i--) {
            if (!codeViews[i].getText().toString().trim().isEmpty()) {
                codeViews[i].setText("");
                return;
            }
        }
    }

    /**
     * The listener is only stored; the interface declares no methods.
     */
    public void setTextOperationListener(TextOperationListener listener) {
        this.listener = listener;
    }

    public interface TextOperationListener {
    }
}
