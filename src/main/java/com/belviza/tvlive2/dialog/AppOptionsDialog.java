package com.belviza.tvlive2.dialog;

import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.fragment.InstallAppDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * What can be done with a promoted app of the menu: open or uninstall it when it is installed,
 * else install it.
 */
public class AppOptionsDialog extends OptionListDialog {

    private static AppOptionsDialog instance;

    private App app;

    public static AppOptionsDialog getInstance() {
        if (instance == null) {
            instance = new AppOptionsDialog();
        }
        return instance;
    }

    public void setApp(App app) {
        this.app = app;
    }

    private boolean isInstalled() {
        return AppUtils.isInstalled(getActivity(), app.appPkg);
    }

    @Override
    protected CharSequence getTitle() {
        return app.appName;
    }

    @Override
    protected List<CharSequence> getOptions() {
        List<CharSequence> options = new ArrayList<CharSequence>();
        if (isInstalled()) {
            options.add(getString(R.string.app_option_open));
            options.add(getString(R.string.app_option_uninstall));
        } else {
            options.add(getString(R.string.app_option_install));
        }
        return options;
    }

    @Override
    protected void onOptionClick(int position) {
        if (!isInstalled()) {
            InstallAppDialogFragment.getInstance(app).show(getActivity().getFragmentManager(), "install_app_dialog");
        } else if (position == 0) {
            AppUtils.launch(getActivity(), app.appPkg);
        } else {
            AppUtils.uninstall(getActivity(), app.appPkg);
        }
        dismissAllowingStateLoss();
    }
}
