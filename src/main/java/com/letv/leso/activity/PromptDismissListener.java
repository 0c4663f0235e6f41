package com.letv.leso.activity;

import android.content.DialogInterface;

/**
 * The match prompt is closed: the focus frame shows again.
 */
class PromptDismissListener implements DialogInterface.OnDismissListener {

    private final SportSimilarActivity activity;

    PromptDismissListener(SportSimilarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showFocusView();
    }
}
