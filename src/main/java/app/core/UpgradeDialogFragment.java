/*
 * Full-screen upgrade prompt built on the Beta upgrade API. onCreateView fills the version and
 * feature text from Beta's upgrade info, positions that text, focuses the positive button and
 * starts a countdown set to 11. The positive and force-update buttons share one click listener,
 * and each button fires on touch down through ClickOnDownTouchListener. installUpgrade stops and
 * hides the countdown, asks Beta to install the saved package and closes the dialog.
 */
package app.core;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.ui.widget.CountdownView;
import com.belviza.tvlive2.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

public class UpgradeDialogFragment extends BaseDialogFragment {
    public TextView versionText;
    public TextView contentText;

    public Button positiveButton;
    public Button negativeButton;
    public Button forceUpdateButton;

    public RelativeLayout buttonContainer;
    public ProgressBar progressBar;
    public CountdownView countdownView;
    public LinearLayout versionInfoLayout;

    public static void installUpgrade(UpgradeDialogFragment fragment) {
        fragment.countdownView.cancelCountdown();
        fragment.countdownView.setVisibility(View.GONE);
        try {
            Beta.installApk(Beta.getStrategyTask().getSaveFile());
        } catch (Throwable e) {
            // install errors are ignored, the dialog is closed either way
        }
        fragment.dismissDialog();
    }

    public static UpgradeDialogFragment newInstance() {
        Bundle args = new Bundle();
        UpgradeDialogFragment fragment = new UpgradeDialogFragment();
        fragment.setStyle(1, R.style.FullScreenDialogFragmentTheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        versionText = (TextView) view.findViewById(R.id.tv_dialog_version);
        versionInfoLayout = (LinearLayout) view.findViewById(R.id.linear_version_info);
        contentText = (TextView) view.findViewById(R.id.tv_dialog_content);

        positiveButton = (Button) view.findViewById(R.id.btn_dialog_positive);
        negativeButton = (Button) view.findViewById(R.id.btn_dialog_negative);
        buttonContainer = (RelativeLayout) view.findViewById(R.id.relative_button_container);
        forceUpdateButton = (Button) view.findViewById(R.id.btn_force_update);

        progressBar = (ProgressBar) view.findViewById(R.id.pb_dialog);
        countdownView = (CountdownView) view.findViewById(R.id.view_countdown);
        positiveButton.setOnClickListener(new OwnerClickListener(this));
        negativeButton.setOnClickListener(new CancelClickListener(this));
        forceUpdateButton.setOnClickListener(new OwnerClickListener(this));

        negativeButton.setOnTouchListener(new ClickOnDownTouchListener());
        positiveButton.setOnTouchListener(new ClickOnDownTouchListener());
        forceUpdateButton.setOnTouchListener(new ClickOnDownTouchListener());
        UpgradeInfo info = Beta.getUpgradeInfo();
        // Without upgrade info the dialog asks to be dismissed, yet the inflated view is still
        // returned with its layout defaults.
        if (info == null) {
            dismissDialog();
        } else {
            versionText.setText(info.versionName);
            contentText.setText(info.newFeature);
            buttonContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            forceUpdateButton.setVisibility(View.GONE);
            // Both blocks get FrameLayout params centred horizontally. Their top margins are
            // dimension values scaled to screen height by ScreenAdapter, while the content text
            // height comes from p_320 without scaling.
            FrameLayout.LayoutParams versionInfoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            versionInfoParams.gravity = Gravity.CENTER_HORIZONTAL;
            versionInfoParams.topMargin = ScreenAdapter.requireInstance().
                    scaleHeight((int) getResources().getDimension(R.dimen.p_131));
            FrameLayout.LayoutParams contentTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen.p_320));
            contentTextParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentTextParams.topMargin = ScreenAdapter.requireInstance().
                    scaleHeight((int) getResources().getDimension(R.dimen.p_280));
            versionInfoLayout.setLayoutParams(versionInfoParams);
            contentText.setLayoutParams(contentTextParams);

            // requestFocusFromTouch takes focus even in touch mode, and setSelected draws the
            // button in its selected state as well as its focused one.
            positiveButton.requestFocus();
            positiveButton.requestFocusFromTouch();
            positiveButton.setSelected(true);
            negativeButton.setText(R.string.reminder_next_time);
            countdownView.setCountdownTime(11);
            countdownView.setVisibility(View.VISIBLE);
            countdownView.startCountdown(new CountdownFinishListener(this));
        }

        return view;
    }

    /**
     * Fires the click as soon as the finger goes down. The down event is consumed, so no second
     * click follows when the finger is released.
     */
    public class ClickOnDownTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // performClick runs the click listener set in onCreateView and also plays the
                    // click sound and sends the accessibility event the view normally sends.
                    v.performClick();
                    return true;
            }
            // Other actions are not consumed and go on to the view's own touch handling.
            return false;
        }
    }
}
