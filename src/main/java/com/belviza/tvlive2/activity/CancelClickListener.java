package com.belviza.tvlive2.activity;

import android.view.View;

/**
 * Cancel of the state dialog: closes it with the result 201, as back does.
 */
class CancelClickListener implements View.OnClickListener {

    private final StateDialogActivity activity;

    CancelClickListener(StateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
