package com.belviza.tvlive2.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.tvlive2.R;

/**
 * The live screen's yes/no dialog (exit, restore, clear the recommended channels): a title, a
 * text and two buttons. One shared instance; what setContent gives stays until the next call.
 */
public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    private static ConfirmDialog instance;

    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private boolean positiveFocused;
    private float contentTextSize = -1;
    private int contentColor;
    private int contentGravity = -1;
    private boolean autoDismiss;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnCancelListener cancelListener;

    public static ConfirmDialog getInstance() {
        if (instance == null) {
            instance = new ConfirmDialog();
        }
        instance.setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
        return instance;
    }

    /**
     * A dialog of its own, for callers that may show it while the shared one is up.
     */
    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
        return dialog;
    }

    /**
     * The text with the layout's own size, colour and gravity.
     */
    public void setContent(CharSequence title, CharSequence content, CharSequence positive,
                           CharSequence negative, boolean positiveFocus) {
        setContent(title, content, positive, negative, positiveFocus, -1, 0, -1);
    }

    /**
     * @param positiveFocus the positive button takes the focus (else the negative one)
     * @param contentColor  a colour resource for the text
     */
    public void setContent(CharSequence title, CharSequence content, CharSequence positive,
                           CharSequence negative, boolean positiveFocus, float contentTextSize,
                           int contentColor, int contentGravity) {
        this.title = title;
        this.content = content;
        this.positiveText = positive;
        this.negativeText = negative;
        this.positiveFocused = positiveFocus;
        this.contentTextSize = contentTextSize;
        this.contentColor = contentColor;
        this.contentGravity = contentGravity;
    }

    /**
     * The dialog closes itself after either button, before the button's listener runs.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setOnPositiveListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setOnNegativeListener(listener);
    }

    /**
     * Told when the dialog is closed with Back (when it is cancelable).
     */
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setOnPositiveListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        setOnNegativeListener(listener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_restore_app, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        Button positiveButton = (Button) view.findViewById(R.id.btn_dialog_positive);
        Button negativeButton = (Button) view.findViewById(R.id.btn_dialog_negative);
        titleView.setText(title);
        contentView.setText(content);
        if (contentTextSize > 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }
        if (contentColor != 0) {
            contentView.setTextColor(getResources().getColor(contentColor));
        }
        if (contentGravity != -1) {
            contentView.setGravity(contentGravity);
        }
        positiveButton.setText(positiveText);
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.INVISIBLE);
        } else {
            negativeButton.setText(negativeText);
        }
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        (positiveFocused ? positiveButton : negativeButton).requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setOnKeyListener(keyListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (autoDismiss) {
            dismissAllowingStateLoss();
        }
        View.OnClickListener listener = v.getId() == R.id.btn_dialog_positive ? positiveListener : negativeListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
