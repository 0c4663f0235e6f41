package com.letv.core.view;

/**
 * How the focus frame is drawn around a view, chosen by the view's tag (R.id.focus_type, or the
 * view tag itself): a poster highlight, or the plain frame grown by the outsets of text, icons
 * and tabs.
 */
public enum FocusType {
    POSTER("poster"),
    NORMAL("normal"),
    TEXT("text"),
    ICON("icon"),
    TAB_VIEW("tab_view");

    private final String value;

    FocusType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * A view without a type tag, or with another tag, gets the poster highlight.
     */
    public static FocusType fromTag(Object tag) {
        if (tag instanceof FocusType) {
            return (FocusType) tag;
        }
        for (FocusType type : values()) {
            if (type.value.equals(tag)) {
                return type;
            }
        }
        return POSTER;
    }
}
