package com.belviza.tvlive2.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;

import java.util.List;

/**
 * A dialog of the live screen that offers a column of choices under a title; a chosen entry is
 * handed to {@link #onOptionClick(int)} by its place in the column.
 */
public abstract class OptionListDialog extends DialogFragment implements View.OnClickListener {

    protected abstract CharSequence getTitle();

    protected abstract List<CharSequence> getOptions();

    protected abstract void onOptionClick(int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xCC263238);
        TextView title = new TextView(getActivity());
        title.setTextColor(Color.WHITE);
        title.setText(getTitle());
        column.addView(title);
        List<CharSequence> options = getOptions();
        for (int i = 0; i < options.size(); i++) {
            Button button = new Button(getActivity());
            button.setText(options.get(i));
            button.setTag(i);
            button.setOnClickListener(this);
            column.addView(button);
        }
        return column;
    }

    @Override
    public void onClick(View v) {
        onOptionClick((Integer) v.getTag());
    }
}
