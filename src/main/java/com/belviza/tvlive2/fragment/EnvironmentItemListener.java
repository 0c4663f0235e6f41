package com.belviza.tvlive2.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvlive2.settings.DataInitializer;

/**
 * Keeps the server environment picked in the environment dialog.
 */
class EnvironmentItemListener implements AdapterView.OnItemClickListener {

    private final EnvironmentSettingDialog dialog;

    EnvironmentItemListener(EnvironmentSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataInitializer.getInstance(dialog.context).setEnvironmentIndex(position);
        dialog.environmentAdapter.setSelectedIndex(position);
    }
}
