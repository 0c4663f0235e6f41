/*
 * Shows a full-screen confirmation dialog with a title and up to two buttons, filled in from
 * public fields when the view is created. Callers set the texts through setTexts and assign the
 * click listeners and positiveFocused before the view is built, because onCreateView reads them
 * only once; later changes to the fields do not reach a view that already exists. The Back key
 * dismisses the dialog and then runs the base class's cancelCallback if one is set.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.tvlive2.R;

public class CommonDialogFragment extends BaseDialogFragment {
    public String title;
    public TextView titleView;
    public String positiveText;
    public String negativeText;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Whether the positive button takes the initial focus; otherwise the negative one does.
     */
    public boolean positiveFocused = true;

    public View.OnClickListener negativeClickListener;
    public View.OnClickListener positiveClickListener;

    public CommonDialogFragment() {
        super();
        // Style 0 with the full-screen theme is set in the constructor so it is in place before
        // the dialog itself is created.
        setStyle(0, R.style.FullScreenDialogFragmentTheme);
    }

    public void setTexts(String title, String positiveText, String negativeText) {
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info("CommonDialogFragment", "onCreateView");
        View root = inflater.inflate(R.layout.dialog_fragment_common, null);
        titleView = (TextView) root.findViewById(R.id.tv_title_common);
        positiveButton = (Button) root.findViewById(R.id.btn_positive_common);
        negativeButton = (Button) root.findViewById(R.id.btn_negative_common);

        titleView.setText(title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        // An empty or null text hides that button, so a one-button dialog is made by passing an
        // empty negative text.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        }
        positiveButton.setOnClickListener(positiveClickListener);
        negativeButton.setOnClickListener(negativeClickListener);
        // Focus goes to the button that positiveFocused selects only if that button is visible; if
        // it is hidden, neither button requests focus.
        if (positiveButton.getVisibility() == View.VISIBLE && positiveFocused) {
            positiveButton.requestFocusFromTouch();
        } else if (negativeButton.getVisibility() == View.VISIBLE && !positiveFocused) {
            negativeButton.requestFocusFromTouch();
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key-up and other actions return false and are left to default handling, so Back
                // acts only on its key-down.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Dismisses before notifying the callback, and returns true so the dialog's
                    // own Back handling does not also run.
                    dismiss();
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                    return true;
                }
                return false;
            }
        });
        return root;
    }
}
