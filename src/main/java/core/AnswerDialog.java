package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The question of the channel playing; confirming replays the channel with the answer's content.
 */
public class AnswerDialog extends BaseDialogFragment {
    public String source = "";
    public DialogCallback callback;

    public static AnswerDialog newInstance() {
        return new AnswerDialog();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("答题", null);
        addButton(column, "确定", v -> {
            if (callback != null) {
                callback.onConfirm();
            } else {
                dismissDialog();
            }
        });
        return column;
    }
}
