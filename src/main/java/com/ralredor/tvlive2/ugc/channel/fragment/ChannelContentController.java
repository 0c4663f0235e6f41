package com.ralredor.tvlive2.ugc.channel.fragment;

import android.content.Context;
import android.view.View;

import app.core.ShareCodePanel;

/**
 * The custom-channel menu's add panel (share code input with its number keyboard), as
 * app.core.ShareCodePanel builds it in the given container.
 */
public class ChannelContentController extends ShareCodePanel {

    public interface OnFocusBackListener {
        void onFocusBack();
    }

    public ChannelContentController(View rootView, Context context) {
        super(rootView, context);
    }

    /** Told when the focus leaves the panel back to the menu. */
    public void setOnFocusBackListener(final OnFocusBackListener focusBackListener) {
        listener = new CustomChannelListener() {
            @Override
            public void onChange() {
                focusBackListener.onFocusBack();
            }
        };
    }

    /** Empties the typed code and takes the keyboard out of the focus order. */
    public void refresh() {
        reset();
    }

    /** Moves the focus onto the number keyboard. */
    public void requestContentFocus() {
        setInputEnabled(true);
        keyboard.requestFocusFromTouch();
        keyboard.requestFocus();
        keyboard.setSelection(4);
    }
}
