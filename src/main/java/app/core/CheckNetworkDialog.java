/*
 * A network-warning dialog with OK and cancel buttons. onCreateView inflates the layout, gives the
 * OK button focus, and attaches the click handlers and this key listener to both buttons.
 * Cancelling the dialog logs it, records a stop-playing analytics event and finishes the activity
 * that owns the listener. Key presses on either button are passed to the host activity only in the
 * cases onKey accepts.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralredor.tvlive2.home.LiveVideoActivity$NetworkCheckHandler;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

public class CheckNetworkDialog extends BaseDialogFragment implements View.OnKeyListener {
    public static CheckNetworkDialog instance;
    public Button cancelButton;
    public NetworkCheckListener listener;
    public Button okButton;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Logger.info("CheckNetworkDialogFragment", "onCancel");
        // The listener is optional; with none set, cancelling only logs. A set listener is cast to
        // the live activity's handler so that its enclosing activity can be reached.
        NetworkCheckListener checkListener = this.listener;
        if (checkListener != null) {
            LiveVideoActivity$NetworkCheckHandler handler = (LiveVideoActivity$NetworkCheckHandler) checkListener;
            MobclickAgent.onEvent(handler.this$0.getApplicationContext(), "user_actions_4G_stop_playing", "stop");
            handler.this$0.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_network_warning, null);
        this.cancelButton = (Button) inflate.findViewById(R.id.bt_network_warning_cancel);
        this.okButton = (Button) inflate.findViewById(R.id.bt_network_warning_ok);
        this.cancelButton.setOnKeyListener(this);
        this.okButton.setOnKeyListener(this);
        this.okButton.requestFocusFromTouch();
        this.okButton.setOnClickListener(new NetworkWarningOkClick(this));
        this.cancelButton.setOnClickListener(new NetworkWarningCancelClick(this));
        return inflate;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only a key-down (action 0) with key code 166 or 167 is forwarded to the activity's
        // onKeyDown. Returning false for every other key leaves the button's normal key handling
        // in place.
        if (keyEvent.getAction() != 0 || (i != 167 && i != 166)) {
            return false;
        }
        return getActivity().onKeyDown(i, keyEvent);
    }
}
