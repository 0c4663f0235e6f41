package core;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of the newer screen's dialogs: the app's dialog base, with a dismiss listener and the tags
 * of the dialogs waiting to be shown. Dialogs without a layout build a plain column of a title,
 * a message and buttons.
 */
public abstract class BaseDialogFragment extends app.core.BaseDialogFragment {
    /**
     * Tags of the dialogs that were asked for while another dialog was up.
     */
    public static Set<String> pendingTags = new LinkedHashSet<>();
    public DismissListener dismissListener;

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getTag() != null) {
            pendingTags.remove(getTag());
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * A column with a title, a message and buttons, for dialogs without a layout.
     */
    protected LinearLayout buildColumn(String title, String message) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setPadding(48, 32, 48, 32);
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextSize(24);
        column.addView(titleView);
        if (message != null) {
            TextView messageView = new TextView(getActivity());
            messageView.setText(message);
            column.addView(messageView);
        }
        return column;
    }

    protected Button addButton(LinearLayout column, String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        column.addView(button);
        return button;
    }
}
