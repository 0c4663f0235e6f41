/*
 * Keyboard key whose first child is the key face, starting unhighlighted and toggled through
 * FocusHighlighter by setHighlighted. Its character is read from and written to the face when it
 * is a TextView, except for the key with id letters_grid_space, which reports a single space and
 * ignores setCharText.
 */
package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleFrameLayout;
import com.letv.leso.R;
import com.letv.leso.utils.FocusHighlighter;

public class KeyboardItemView extends ScaleFrameLayout {

    private View keyView;
    private TextView charView;

    public KeyboardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            FocusHighlighter.highlight(keyView);
        } else {
            FocusHighlighter.unhighlight(keyView, 0.5555556F);
        }
    }

    public String getCharText() {
        return getId() == R.id.letters_grid_space? " ": charView.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The key face must be child 0 of the layout.
        keyView = getChildAt(0);
        FocusHighlighter.unhighlight(keyView, 0.5555556F);
        // charView stays null when the face is not a TextView, so only the space key avoids it.
        if (getId() != R.id.letters_grid_space && keyView instanceof TextView) {
            charView = (TextView) keyView;
        }
    }

    public void setCharText(String c) {
        if (getId() != R.id.letters_grid_space) {
            charView.setText(c);
        }
    }
}
