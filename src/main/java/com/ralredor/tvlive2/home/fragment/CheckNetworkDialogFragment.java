/*
 * Network warning dialog shared through one static instance. getInstance creates and styles it,
 * setListener attaches a NetworkCheckListener, and onDestroy clears the static reference so the
 * next getInstance builds a new one. The OK and cancel buttons dismiss the dialog and then call
 * onConfirm or onCancel. A system cancel reaches the listener through the onCancel override.
 * Channel up and down presses on either button are forwarded to the host activity's onKeyDown.
 */
package com.ralredor.tvlive2.home.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.Logger2;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.listener.NetworkCheckListener;

public class CheckNetworkDialogFragment extends BaseDialogFragment implements View.OnKeyListener {
    private static CheckNetworkDialogFragment instance;
    private Button cancelButton, okButton;

    private NetworkCheckListener listener;

    /**
     * There is one shared instance until it is destroyed: the full-screen style is set only when
     * it is first created, and the last listener set stays attached across shows.
     */
    public static CheckNetworkDialogFragment getInstance() {
        if (instance == null) {
            instance = new CheckNetworkDialogFragment();
            instance.setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_network_warning, null);
        setupView(rootView);
        return rootView;
    }

    @Override
    public void setupView(View view) {
        cancelButton = (Button) findView(view, R.id.bt_network_warning_cancel);
        okButton = (Button) findView(view, R.id.bt_network_warning_ok);
        cancelButton.setOnKeyListener(this);
        okButton.setOnKeyListener(this);
        // Initial focus goes to OK, so pressing the remote's center key confirms by default.
        okButton.requestFocusFromTouch();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs after the dialog has started
                // closing.
                dismiss();
                if (listener != null){
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    // The key counts as handled only if the activity handles it. All other keys
                    // return false, so the focused button keeps its normal navigation and click
                    // behaviour.
                    result = getActivity().onKeyDown(keyCode, event);
                    break;
            }
        }
        return result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for framework cancels such as the back key, not for dismiss(), so a button press
        // and a cancel each notify the listener once.
        Logger2.info("CheckNetworkDialogFragment","onCancel");
        super.onCancel(dialog);
        if (listener != null){
            listener.onCancel();
        }
    }

    public void setListener(NetworkCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance that is destroyed late from clearing a newer
        // shared instance.
        if (instance == this) {
            instance = null;
        }
    }

}
