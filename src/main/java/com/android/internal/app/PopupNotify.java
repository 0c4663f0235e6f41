/*
 * An activity that shows one alert dialog as soon as it is created, with a fixed title, icon and
 * message, and an OK button whose clicks go to a listener built with this activity.
 */
package com.android.internal.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

public class PopupNotify extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is never checked in onCreateDialog, so any id would build the same dialog.
        showDialog(0x1);
        Log.d("PopupNotify", "onCreate : ");
    }

    // Title, icon and message are framework resource ids.
    @Override
    protected Dialog onCreateDialog(int id) {
        return new AlertDialog.Builder(this)
                .setTitle(17040375)
                .setIcon(17302358)
                .setMessage("!-_-!    " + getString(17040309))
                .setPositiveButton(android.R.string.ok,new OkClickListener(this))
                .create();
    }
}
