package com.letv.leso.util;

import android.text.TextUtils;

/**
 * Makes a text safe to put into the HTML of a Html.fromHtml string.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
