/*
 * Single-button version of the common dialog layout. It hides the negative button and shows a
 * pre-checked import checkbox. When the positive button is clicked, it passes the checkbox state
 * and the clicked view to OnShareConfirmListener, without dismissing the dialog itself. setTexts
 * must be called before the view is created. The back key dismisses the dialog and notifies the
 * inherited stateListener.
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
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.Logger2;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;

public class CustomShareSuccessDialogFragment extends BaseDialogFragment {
    private TextView titleView;
    private Button positiveButton;
    private Button negativeButton;
    private CheckBox importCheckBox;

    private String title;
    private String positiveText;

    private OnShareConfirmListener shareListener;

    public CustomShareSuccessDialogFragment() {
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.debug("CommonDialogFragment","onCreateView");
        View rootView = inflater.inflate(R.layout.dialog_fragment_common, null);
        setupView(rootView);
        // Consumes back on ACTION_DOWN. dismissAllowingStateLoss does not throw once state is
        // saved, and stateListener is notified directly.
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

        // The shared layout is reused: the negative button is always hidden and cb_import is made
        // visible, giving one button plus the import option.
        negativeButton.setVisibility(View.GONE);
        importCheckBox = (CheckBox) findView(rootView, R.id.cb_import);
        importCheckBox.setVisibility(View.VISIBLE);

        titleView.setText(title);
        positiveButton.setText(positiveText);
        // Checked again each time the view is created, so a choice the user made is reset if the
        // view is rebuilt.
        importCheckBox.setChecked(true);

        // A null or empty label hides the only button. The listener can then never be called, and
        // back is the only way to close the dialog.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    // The checkbox is read at click time, so the listener gets the user's latest
                    // toggle.
                    shareListener.onShareConfirm(importCheckBox.isChecked(), v);
                }
            }
        });


        // A GONE view cannot take focus, so this request has no effect when the label was empty.
        positiveButton.requestFocusFromTouch();
    }

    public void setTexts(String title, String positiveText) {
        this.title = title;
        this.positiveText = positiveText;
    }

    public void setShareListener(OnShareConfirmListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Receives whether import was left checked, and the positive button that was clicked.
     */
    public interface OnShareConfirmListener {
        void onShareConfirm(boolean isImport, View view);
    }
}
