/*
 * Shows a dialog built from R.layout.dialog_network_warning, with a continue button, a stop button
 * and a remind checkbox, and passes the user's choice to the host live-video activity through
 * cancelListener. initView wires both buttons; every way out (either button, or cancelling the
 * dialog) first saves the remind preference. The continue path dismisses the dialog and starts
 * playback, while the stop button and onCancel finish the activity. Each path reports its choice
 * with MobclickAgent.onEvent, and channel up/down presses on the buttons are passed on to the
 * activity's onKeyDown.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

public class NetworkWarningDialog extends BaseDialogFragment implements View.OnKeyListener {
    public static NetworkWarningDialog current;
    /**
     * Each handler casts this to LiveVideoActivity.NetworkWarningCallback and uses its activity,
     * so a listener of any other type throws ClassCastException on the first button press or
     * cancel. When it is null the dialog only saves the preference and closes.
     */
    public Marker2 cancelListener;
    public CheckBox remindCheckBox;

    @Override
    public String getTitle() {
        return "检查网络弹窗";
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_network_warning;
    }

    @Override
    public void initView() {
        Button cancelButton = (Button) findView(R.id.bt_network_warning_cancel);
        Button okButton = (Button) findView(R.id.bt_network_warning_ok);
        remindCheckBox = (CheckBox) findView(R.id.cb_network_remind);
        cancelButton.setOnKeyListener(this);
        okButton.setOnKeyListener(this);
        // The continue button gets the initial focus, so a remote's centre key confirms playback
        // by default.
        okButton.requestFocusFromTouch();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.trackClick(v);
                // The preference is saved before dismissDialog, while remindCheckBox still holds
                // the user's choice.
                saveRemindPreference();
                dismissDialog();
                if (NetworkWarningDialog.this.cancelListener != null) {
                    final LiveVideoActivity.NetworkWarningCallback callback =
                            (LiveVideoActivity.NetworkWarningCallback) NetworkWarningDialog.this.cancelListener;
                    MobclickAgent.onEvent(
                            callback.activity.getApplicationContext(),
                            "user_actions_4G_continue_to_play",
                            "continue");
                    // With no current channel, the activity's intent is passed to the controller
                    // again before playback starts, so startPlayback has a channel to play.
                    if (BaseLiveController.currentChannel == null) {
                        callback.activity.liveController.onNewIntent(callback.activity.getIntent());
                    }
                    boolean firstLaunch = LiveVideoActivity.firstLaunch;
                    callback.activity.showChannelInfo();
                    callback.activity.liveController.startPlayback(true);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.trackClick(v);
                saveRemindPreference();
                dismissDialog();

                if (NetworkWarningDialog.this.cancelListener != null) {
                    final LiveVideoActivity.NetworkWarningCallback callback =
                            (LiveVideoActivity.NetworkWarningCallback) NetworkWarningDialog.this.cancelListener;
                    MobclickAgent.onEvent(
                            callback.activity.getApplicationContext(),
                            "user_actions_4G_stop_playing",
                            "stop");
                    // Stopping closes the whole host activity rather than only the dialog.
                    callback.activity.finish();
                }
            }
        });
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling (for example with the back key) is handled like the stop button: the
        // preference is saved, the same stop event is reported and the activity finishes.
        saveRemindPreference();
        if (cancelListener != null) {
            final LiveVideoActivity.NetworkWarningCallback callback =
                    (LiveVideoActivity.NetworkWarningCallback) cancelListener;
            MobclickAgent.onEvent(
                    callback.activity.getApplicationContext(),
                    "user_actions_4G_stop_playing",
                    "stop");
            callback.activity.finish();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events return false and go on to the button's
        // default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // Channel up/down are forwarded to the host activity so the user can still switch channels
        // while the dialog has focus. If the fragment is detached and getActivity returns null,
        // the key is left unhandled.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            final Activity activity = getActivity();
            if (activity != null) {
                return activity.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    /**
     * Requires initView to have run first, since remindCheckBox is set there. An unchecked box
     * leaves the stored preference unchanged. commit writes the preference synchronously.
     */
    public final void saveRemindPreference() {
        if (remindCheckBox.isChecked()) {
            SettingsHolder.instance
                         .store
                         .editor
                         .putBoolean("network_remind", false)
                         .commit();
        }
    }
}
