package com.letv.leso.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.leso.R;
import com.letv.leso.model.Suggestion;
import com.letv.leso.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the suggestion list. A row's view id is its position, so the panel can tell rows from
 * "clear history"; up and down lead to the neighbouring rows, down from the last row to "clear
 * history". The part of a suggestion between angle brackets is highlighted.
 */
public class SuggestionAdapter extends BaseAdapter {

    private final Context context;
    private final List<Suggestion> suggestions = new ArrayList<Suggestion>();
    private View.OnFocusChangeListener focusChangeListener;
    private View.OnClickListener clickListener;
    private int clearHistoryId = View.NO_ID;

    public SuggestionAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setClearHistoryId(int id) {
        clearHistoryId = id;
    }

    /**
     * Null empties the list.
     */
    public void setSuggestions(List<Suggestion> list) {
        suggestions.clear();
        if (list != null) {
            suggestions.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.search_suggestion_item, parent, false);
        Suggestion suggestion = suggestions.get(position);
        String name = TextFormatter.format(suggestion.getName());
        TextView text = (TextView) view.findViewById(R.id.suggestion_name_text);
        text.setText(Html.fromHtml(name.replace("&lt;", "<font color=\"#5ac2ff\">").replace("&gt;", "</font>")));
        view.setId(position);
        view.setTag(suggestion);
        view.setFocusable(true);
        view.setClickable(true);
        view.setNextFocusUpId(position > 0 ? position - 1 : View.NO_ID);
        view.setNextFocusDownId(position < suggestions.size() - 1 ? position + 1 : clearHistoryId);
        view.setOnFocusChangeListener(focusChangeListener);
        view.setOnClickListener(clickListener);
        return view;
    }
}
