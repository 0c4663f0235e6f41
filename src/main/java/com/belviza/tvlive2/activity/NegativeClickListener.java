package com.belviza.tvlive2.activity;

import android.content.Context;
import android.view.View;

import com.belviza.base.util.PrefStore;

/**
 * The second button of the update dialog: a forced update leaves with the result 201; otherwise the
 * reminder is put off for a month.
 */
class NegativeClickListener implements View.OnClickListener {

    private static final long ONE_MONTH = 30L * 24 * 60 * 60 * 1000;

    private final UpdateDialogActivity activity;

    NegativeClickListener(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.updateInfo.isForceUpdate()) {
            activity.setResult(201);
        } else {
            new PrefStore(activity, "CONFIG", Context.MODE_MULTI_PROCESS).putString("REMIND_UPDATE_TIME",
                    String.valueOf(System.currentTimeMillis() + ONE_MONTH));
        }
        activity.finish();
    }
}
