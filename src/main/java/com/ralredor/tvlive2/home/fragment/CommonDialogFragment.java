/*
 * General full-screen dialog with a title and up to two buttons, set up before it is shown.
 * setTexts and setListeners store values in fields, and setupView copies them into the views
 * during onCreateView, so later calls do not change a view that already exists. An empty label
 * hides its button, and setFocusOnPositive chooses which visible button gets initial focus. The
 * back key dismisses the dialog and notifies the inherited stateListener.
 */
package com.ralredor.tvlive2.home.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core.Logger2;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;

public class CommonDialogFragment extends BaseDialogFragment {
    private TextView titleView;
    private Button positiveButton;
    private Button negativeButton;

    private String title;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private boolean focusOnPositive = true;

    /**
     * The style is set in the constructor, so every instance uses the full-screen theme, including
     * one the framework recreates through this no-argument constructor.
     */
    public CommonDialogFragment() {
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    public void setFocusOnPositive(boolean focusOnPositive) {
        this.focusOnPositive = focusOnPositive;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.debug("CommonDialogFragment","onCreateView");
        View rootView = inflater.inflate(R.layout.dialog_fragment_common, null);
        setupView(rootView);
        // DialogFragment creates its dialog before onCreateView, so getDialog() is available here.
        // Back is consumed on ACTION_DOWN: dismissAllowingStateLoss avoids the exception a normal
        // dismiss throws after state is saved, and stateListener is told about the cancel
        // directly.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: {
                            result = true;
                            dismissAllowingStateLoss();
                            if (stateListener != null) {
                                stateListener.onCancel();
                            }
                            break;
                        }
                    }
                }
                return result;
            }
        });
        return rootView;
    }

    @Override
    protected void setupView(View rootView) {
        titleView = (TextView) findView(rootView, R.id.tv_title_common);
        positiveButton = (Button) findView(rootView, R.id.btn_positive_common);
        negativeButton = (Button) findView(rootView, R.id.btn_negative_common);
        titleView.setText(title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        // TextUtils.isEmpty treats null as empty, so a label never passed to setTexts also hides
        // its button.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        }
        // A null listener leaves the button clickable, but pressing it does nothing.
        positiveButton.setOnClickListener(positiveListener);
        negativeButton.setOnClickListener(negativeListener);

        // Example: if focusOnPositive is true but the positive label is empty, neither branch
        // matches and no button is given focus explicitly.
        if (positiveButton.getVisibility() == View.VISIBLE && focusOnPositive) {
            positiveButton.requestFocusFromTouch();
        } else if (negativeButton.getVisibility() == View.VISIBLE && !focusOnPositive) {
            negativeButton.requestFocusFromTouch();
        }
    }

    public void setTexts(String title, String positiveText, String negativeText) {
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setListeners(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }
}
