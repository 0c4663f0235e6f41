package com.belviza.tvlive2.activity;

import android.view.View;

/**
 * OK of the state dialog: closes it with the result 200.
 */
class OkClickListener implements View.OnClickListener {

    private final StateDialogActivity activity;

    OkClickListener(StateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(200);
        activity.finish();
    }
}
