/*
 * Shows the options of one Setting as checkbox rows, one per option, with the row whose position
 * equals the setting's option index checked. The count comes from getOptionLength, and the text
 * comes from the getOptions array converted to strings.
 */
package com.ralredor.tvlive2.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import app.core.ViewHolderAdapter;
import com.ralredor.tvlive2.entity.Setting;

public class SettingOptionAdapter extends ViewHolderAdapter {
    
    private Setting setting;
    
    public SettingOptionAdapter(Context context, Setting setting) {
        super(context);
        this.setting = setting;
    }
    
    @Override
    public int getCount() {
        return setting.getOptionLength();
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_checkbox;
    }
    
    public String getOptionText(int position) {
        // Positions past the last option return null; with 3 options, position 3 gives 2 < 3 and
        // so null. Negative positions are not checked.
        if (setting == null || setting.getOptionLength() -1 < position) return null;
        // String concatenation turns any element into text, and a null element into "null".
        return "" + setting.getOptions()[position];
    }
    
    @Override
    public Object getItem(int position) {
        return getOptionText(position);
    }

    @Override
    public void bindView(View convertView, ViewHolderAdapter.ViewHolder viewHolder, int position) {
        String option = getOptionText(position);
        OptionViewHolder optionViewHolder = (OptionViewHolder) viewHolder;
        if (optionViewHolder != null) {
            optionViewHolder.optionName.setText(option);
            // The checked state is set on every bind, so a recycled row never keeps a stale check
            // from an earlier position.
            optionViewHolder.checkBox.setChecked(position == setting.getOptionIndex());
        }
        
    }

    @Override
    public ViewHolderAdapter.ViewHolder createHolder(View convertView) {
        OptionViewHolder viewHolder = new OptionViewHolder();
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
        viewHolder.optionName = (TextView) convertView.findViewById(R.id.tv_checkbox_option_name);
        return viewHolder;
    }

    public Setting getSetting() {
        return setting;
    }

    private class OptionViewHolder implements ViewHolderAdapter.ViewHolder {
        CheckBox checkBox;
        TextView optionName;
    }
}
