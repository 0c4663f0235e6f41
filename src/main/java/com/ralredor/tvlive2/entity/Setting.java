/*
 * Holds one settings row: a name resolved from a string resource, plus either an array of options
 * with a selected index or one fixed option text. getOptionStr and getOptionLength both use the
 * options array first and fall back to singleOption when the array is null or empty. setOptions
 * must come before setOptionIndex, because the index is reduced by the array length.
 */
package com.ralredor.tvlive2.entity;

import android.content.Context;
import android.text.TextUtils;

public class Setting {
    public int nameRes;
    public String name;
    public boolean iconVisible = true;
    public String singleOption;
    public String[] options;
    public int optionIndex;
    public boolean newVisible = false;

    public int getId() {
        return nameRes;
    }

    public String getName() {
        return name;
    }

    public String getOptionStr() {
        if (options == null || options.length == 0) {
            return this.singleOption;
        } else {
            // The modulo keeps the stored index in range; for example, index 4 with three options
            // selects options[1].
            return options[optionIndex % options.length];
        }
    }

    public String[] getOptions() {
        return options;
    }

    public boolean isIconVisible() {
        // The icon shows when it is enabled or when there is more than one option, so two options
        // show it even after setIconVisible(false).
        return iconVisible || getOptionLength() > 1;
    }

    public boolean isNewVisible() {
        return newVisible;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    public void setName(Context context, int nameRes) {
        // Without a context the call does nothing, and nameRes and name keep their earlier values.
        if (context == null) {
            return;
        }
        this.nameRes = nameRes;
        this.name = context.getResources().getString(nameRes);
    }

    public void setNewVisible(boolean visible) {
        newVisible = visible;
    }

    public void setOptionIndex(int index) {
        // The index is wrapped by the option count; for example, 5 with two options stores 1.
        optionIndex = index % options.length;
    }

    public void setOptions(Context context, int optionsRes) {
        if (context == null) {
            return;
        }
        options = context.getResources().getStringArray(optionsRes);
    }

    public void setSingleOption(Context context, int optionsRes) {
        if (context == null) {
            return;
        }
        singleOption = context.getResources().getString(optionsRes);
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
    public void setSingleOption(String option) {
        this.singleOption = option;
    }

    public int getOptionLength() {
        if (options == null || options.length == 0) {
            // The single fallback option counts as one entry only when it is non-empty, so null
            // options and an empty singleOption give 0.
            if (!TextUtils.isEmpty(singleOption)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return options.length;
        }
    }
}
