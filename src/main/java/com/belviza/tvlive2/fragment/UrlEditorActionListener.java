package com.belviza.tvlive2.fragment;

import android.content.Context;

import com.belviza.tvlive2.R;

/**
 * Loads the server address choices of the custom server dialog (0 keep the stored server, 1 type
 * an address, then address prefixes) and shows them on its prefix item, free input selected.
 */
class UrlEditorActionListener implements Runnable {

    private final CustomServerDialogFragment fragment;
    private final Context context;

    UrlEditorActionListener(CustomServerDialogFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        final String[] prefixes = context.getResources().getStringArray(R.array.custom_server_prefixes);
        fragment.prefixes = prefixes;
        if (fragment.urlPrefixItem != null) {
            fragment.urlPrefixItem.post(new Runnable() {
                @Override
                public void run() {
                    fragment.urlPrefixItem.setOptions(prefixes, 1);
                }
            });
        }
    }
}
