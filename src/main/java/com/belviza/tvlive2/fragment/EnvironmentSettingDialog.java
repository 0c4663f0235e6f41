/*
 * Shows a full-screen dialog with two option lists, one for test environments and one for markets,
 * each filled from a string array resource. onCreateView inflates the layout and calls initViews
 * to bind both ListViews before setupAdapters, because setupAdapters attaches adapters and click
 * listeners to those lists. Each adapter starts with a stored selection: the environment index
 * comes from DataInitializer and the market index from AppSettings. Item clicks go to listener
 * objects that are constructed with this dialog.
 */
package com.belviza.tvlive2.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belviza.tvlive2.R;

public class EnvironmentSettingDialog extends BaseDialogFragment {

    private static EnvironmentSettingDialog instance;
    private ListView environmentList, marketList;
    com.belviza.tvlive2.adapter.OptionAdapter environmentAdapter, marketAdapter;
    String hostUrl = "http://10.58.240.111", apiUrl = "http://api.tvservice.example";
    String configUrl = "http://10.58.240.111/api/config/info",
            releaseConfigUrl = "http://iface.tvconfig.example/api/config/info";

    /**
     * Returns one shared dialog. The full-screen style is applied only when the instance is first
     * created, and later calls reuse that instance and its style.
     */
    public static EnvironmentSettingDialog getInstance() {
        if (instance == null) {
            instance = new EnvironmentSettingDialog();
            instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    private void setupAdapters() {
        String[] test_environments = context.getResources().getStringArray(
                R.array.test_environment);
        environmentAdapter = new com.belviza.tvlive2.adapter.OptionAdapter(context,
                test_environments);
        // The starting highlight comes from stored settings, so reopening the dialog shows the
        // last saved environment instead of the first row.
        environmentAdapter
                .setSelectedIndex(com.belviza.tvlive2.settings.DataInitializer.getInstance(
                        context).getEnvironmentIndex());
        String[] test_market = context.getResources().getStringArray(
                R.array.test_market_name);
        marketAdapter = new com.belviza.tvlive2.adapter.OptionAdapter(context,
                test_market);
        marketAdapter.setSelectedIndex(com.belviza.tvlive2.settings.AppSettings.getInstance(context).getMarketIndex());
        environmentList.setAdapter(environmentAdapter);
        marketList.setAdapter(marketAdapter);
        // Listeners are set after the adapters, and each listener is given this dialog rather than
        // an anonymous inner class.
        environmentList.setOnItemClickListener(new EnvironmentItemListener(this));
        marketList.setOnItemClickListener(new MarketItemListener(this));
    }

    @Override
    protected void initViews(View contentView) {
        environmentList = (ListView) findView(contentView, R.id.lv_environment_set);
        marketList = (ListView) findView(contentView, R.id.lv_market_set);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on its root view are not
        // applied from the container.
        View contentView = inflater.inflate(R.layout.dialog_environment_setting, null);
        initViews(contentView);
        setupAdapters();
        return contentView;
    }

}
