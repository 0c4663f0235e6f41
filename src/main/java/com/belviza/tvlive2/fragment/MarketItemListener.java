package com.belviza.tvlive2.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvlive2.settings.AppSettings;

/**
 * Keeps the market picked in the environment dialog.
 */
class MarketItemListener implements AdapterView.OnItemClickListener {

    private final EnvironmentSettingDialog dialog;

    MarketItemListener(EnvironmentSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppSettings.getInstance(dialog.context).setMarketIndex(position);
        dialog.marketAdapter.setSelectedIndex(position);
    }
}
