/*
 * Shows a full-screen dialog for when there is no network. Its button opens the system settings
 * screen and then closes the dialog. Pressing back dismisses it and notifies stateListener.
 */
package com.ralredor.tvlive2.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.Logger2;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.belviza.tvlive2.utils.ToastUtil;

public class NoNetworkDialogFragment extends BaseDialogFragment {

    private Button settingButton;

    /**
     * The style is set in the constructor so it already applies when the dialog is created.
     */
    public NoNetworkDialogFragment() {
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.log("NoNetworkDialogFragment", "onCreateView");
        // Inflated without a parent, so layout params from a parent container are not applied to
        // the root.
        View view = inflater.inflate(R.layout.dialog_no_network, null);
        setupView(view);
        // Back is handled on the dialog itself; only a BACK key-down is consumed, and every other
        // key is returned unhandled.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Dismissing allowing state loss avoids an exception if the host's
                            // state has already been saved.
                            dismissAllowingStateLoss();
                            if (stateListener != null) {
                                stateListener.onDismissed();
                            }
                            // 用户自己阻止了事件向下传递
                            result = true;
                            break;
                    }
                }
                return result;
            }
        });
        return view;
    }

    @Override
    protected void setupView(View view) {
        settingButton = (Button) findView(view, R.id.btn_setting_network);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The dialog is dismissed only after startActivity returns; if starting
                    // settings throws, a toast appears and the dialog stays open.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    ToastUtil.show(context, R.string.not_open_settings_tps, R.drawable.ic_negative);
                }

            }
        });
        // Puts focus on the settings button so the remote's OK key triggers it at once.
        settingButton.requestFocusFromTouch();
    }
}
