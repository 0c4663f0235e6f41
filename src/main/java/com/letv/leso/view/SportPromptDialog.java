package com.letv.leso.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.letv.leso.R;

/**
 * Tells when a match that has not begun will be played, and who plays.
 */
public class SportPromptDialog extends Dialog {

    private final TextView dateView;
    private final TextView teamView;

    public SportPromptDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.sport_prompt_dialog);
        dateView = (TextView) findViewById(R.id.sport_prompt_date);
        teamView = (TextView) findViewById(R.id.sport_prompt_team);
    }

    public void setDateText(String text) {
        dateView.setText(text);
    }

    public void setTeamText(String text) {
        teamView.setText(text);
    }
}
