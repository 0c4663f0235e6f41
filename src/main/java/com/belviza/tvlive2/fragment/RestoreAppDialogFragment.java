/*
 * Builds a confirm dialog with a title, a message and up to two buttons, kept as one static
 * instance that getInstance hands out. Callers set the listeners and call setContent before the
 * dialog's view is created, because initViews copies those fields into the views only at that
 * point. onKey keeps D-pad focus on the visible buttons. onPause records which button had focus
 * and onResume restores it.
 */
package com.belviza.tvlive2.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.listener.DialogBackListener;
import com.belviza.tvlive2.utils.ToastUtil;

/**
 * One shared confirm dialog with two buttons. D-pad moves that would leave the buttons are
 * consumed and given boundary feedback.
 */
public class RestoreAppDialogFragment extends BaseDialogFragment implements android.view.View.OnKeyListener {
    private TextView titleView;
    private TextView contentView;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * Attached only in initViews, so a listener set after the view exists takes effect only when
     * the view is created again. A null listener leaves the button without a click action.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Cleared in onDestroy, so the next getInstance call after destruction builds a new dialog.
     */
    private static RestoreAppDialogFragment instance;
    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence positiveText;
    private CharSequence negativeText;
    /**
     * Starts as the value from setContent, and onPause then overwrites it with the focus the user
     * actually left.
     */
    private boolean positiveFocused;
    private boolean wasPaused = false;
    
    /**
     * -1 means "keep the layout's value". The same sentinel is used for both gravities.
     */
    private float contentTextSize = -1;
    private int titleGravity = -1;
    private int contentGravity = -1;
    
    /**
     * Told about a back key-down in onKey when it is non-null.
     */
    private DialogBackListener backCallback;

    /**
     * The instance is reused until it is destroyed, so text, focus and sizes from an earlier
     * setContent persist until setContent is called again.
     */
    public static RestoreAppDialogFragment getInstance() {
        if (instance == null) {
            instance = new RestoreAppDialogFragment();
        }
        // Runs on each call, not only on creation, so a reused instance gets the full-screen theme
        // again before it is shown.
        instance.setStyle(0, R.style.FullScreenDialogFragmentTheme);
        return instance;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    protected void initViews(View view) {
        titleView = findView(view, R.id.tv_dialog_title);
        contentView = findView(view, R.id.tv_dialog_content);
        positiveButton = findView(view, R.id.btn_dialog_positive);
        negativeButton = findView(view, R.id.btn_dialog_negative);
        contentView.setVisibility(View.VISIBLE);
        // Null or empty texts leave the layout's own text in place instead of clearing it.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            // INVISIBLE keeps the button's space in the layout. A hidden negative button also
            // switches onKey to the single-button branch.
            negativeButton.setVisibility(View.INVISIBLE);
        }
        positiveButton.setOnClickListener(positiveListener);
        negativeButton.setOnClickListener(negativeListener);
        positiveButton.setOnKeyListener(this);
        negativeButton.setOnKeyListener(this);
        // Sets the first focus. It must come after the visibility changes above, because the
        // hidden negative button may be the one asked for focus.
        if (positiveFocused) {
            positiveButton.requestFocusFromTouch();
        } else {
            negativeButton.requestFocusFromTouch();
        }
        // Reset because the instance may be reused after an earlier pause. Otherwise onResume
        // would restore focus a second time on a fresh showing.
        wasPaused = false;
        
        // The size is in raw pixels. Example: 24 gives 24 px on any screen density.
        if (-1.0F != contentTextSize) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }
        if (-1 != contentGravity) {
            contentView.setGravity(contentGravity);
        }
        
    }
    
    /**
     * Only stores values; nothing is visible until the view is created. Example:
     * setContent("Restore", msg, "OK", null, true, -1, -1, -1) gives one focused positive button
     * and leaves the layout's size and gravity.
     */
    public void setContent(CharSequence title, CharSequence content, CharSequence titlePositive,
            CharSequence titleNegative, boolean positiveFocus, float contentTextSize, int titleGravity, int contentGravity) {
        this.titleText = title;
        this.contentText = content;
        this.positiveText = titlePositive;
        this.negativeText = titleNegative;
        this.positiveFocused = positiveFocus;
        
        this.contentTextSize = contentTextSize;
        this.titleGravity = titleGravity;
        this.contentGravity = contentGravity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_restore_app, null);
        initViews(view);
        return view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // True means the key is consumed, so the focus search never sees it.
        boolean ret = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returns false so the default back handling still runs after the callback.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (null != backCallback) {
                    backCallback.onBack();
                }
                
                return ret;
            }
            
            // With both buttons shown, only DOWN from the positive button and UP from the negative
            // one pass through, so focus can move only between the two buttons.
            if (negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE) {
                // Negative Button and Positive Button all has displayed 
                if (v == positiveButton) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        ) {
                        ToastUtil.showBoundaryFeedback(context, v, keyCode);
                        ret = true;
                    }
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        ) {
                        ToastUtil.showBoundaryFeedback(context, v, keyCode);
                        ret = true;
                    }
                }
            } else {
                // With one button shown there is nowhere to move, so every direction is consumed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    ) {
                    ToastUtil.showBoundaryFeedback(context, v, keyCode);
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older, destroyed dialog from clearing a newer instance that
        // replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {
        // Anything other than the negative button having focus is recorded as positive.
        wasPaused = true;
        // Reads focus before super.onPause, while the views still hold it.
        if (negativeButton.isFocused()) {
            positiveFocused = false;
        } else {
            positiveFocused = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs only after a real pause. On first show, initViews has already placed focus.
        if (wasPaused) {
            if (positiveFocused) {
                positiveButton.requestFocusFromTouch();
            } else {
                negativeButton.requestFocusFromTouch();
            }
        }
    }

}
