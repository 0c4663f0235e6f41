/*
 * Dialog fragment that offers an app upgrade from Bugly's Beta module. initView binds the views
 * and wires the buttons. loadData fills in the version and feature text, positions the text
 * blocks, focuses the install button and starts a countdown from 11. loadData uses the views bound
 * in initView, so initView must run first. The install and force-update buttons both call
 * installUpdate, the other button only dismisses, and loadData dismisses at once when Beta has no
 * upgrade info.
 */
package app.core;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import java.io.File;

public class UpgradeFragment extends BaseDialogFragment {
  public static final int DEFAULT_FLAG = 0;

  public LinearLayout versionInfoLayout;
  public TextView versionText;
  public TextView contentText;
  public Button forceUpdateButton;
  public Button positiveButton;
  public Button negativeButton;
  public RelativeLayout buttonContainer;
  public ProgressBar progressBar;
  public CountdownView countdownView;

  @Override public void initView() {
    versionText = (TextView) findView(R.id.tv_dialog_version);
    versionInfoLayout = (LinearLayout) findView(R.id.linear_version_info);
    contentText = (TextView) findView(R.id.tv_dialog_content);
    positiveButton = (Button) findView(R.id.btn_dialog_positive);
    negativeButton = (Button) findView(R.id.btn_dialog_negative);
    buttonContainer = (RelativeLayout) findView(R.id.relative_button_container);
    forceUpdateButton = (Button) findView(R.id.btn_force_update);
    progressBar = (ProgressBar) findView(R.id.pb_dialog);
    countdownView = (CountdownView) findView(R.id.view_countdown);

    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewHelper.handleClick(v);
        installUpdate(UpgradeFragment.this);
      }
    });

    negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewHelper.handleClick(v);
        dismissDialog();
      }
    });

    forceUpdateButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewHelper.handleClick(v);
        installUpdate(UpgradeFragment.this);
      }
    });

    // These fire the click on touch-down and consume that touch-down, so the release does not
    // click the button a second time.
    negativeButton.setOnTouchListener(new TouchClickListener());
    positiveButton.setOnTouchListener(new TouchClickListener());
    forceUpdateButton.setOnTouchListener(new TouchClickListener());
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_upgrade;
  }

  /**
   * performClick runs the OnClickListener set above, so one touch-down triggers
   * ViewHelper.handleClick and the button's action. Any other action returns false and falls
   * through to the view's normal handling.
   */
  public class TouchClickListener implements View.OnTouchListener {
    @Override public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        v.performClick();
        return true;
      }
      return false;
    }
  }

  @Override public void loadData() {
    UpgradeInfo info = Beta.getUpgradeInfo();
    if (info == null) {
      dismissDialog();
      return;
    }
    versionText.setText(info.versionName);
    contentText.setText(info.newFeature);
    // Shows the two-button row and hides the progress bar and the force-update button, so only the
    // optional-update layout appears.
    buttonContainer.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    forceUpdateButton.setVisibility(View.GONE);
    // Both blocks are centred horizontally. Their top margins are the p_131 and p_280 dimensions
    // passed through ScreenScaler.scaleHeight. The content text also gets a fixed height from
    // p_320, which is not scaled.
    FrameLayout.LayoutParams fl =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    fl.gravity = Gravity.CENTER_HORIZONTAL;
    fl.topMargin =
        ScreenScaler.getInstance().scaleHeight((int) getResources().getDimension(R.dimen.p_131));
    FrameLayout.LayoutParams fl2 =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            (int) getResources().getDimension(R.dimen.p_320));
    fl2.gravity = Gravity.CENTER_HORIZONTAL;
    fl2.topMargin =
        ScreenScaler.getInstance().scaleHeight((int) getResources().getDimension(R.dimen.p_280));
    versionInfoLayout.setLayoutParams(fl);
    contentText.setLayoutParams(fl2);


    // Puts focus and selection on the install button, so key navigation starts there.
    positiveButton.requestFocus();
    positiveButton.requestFocusFromTouch();
    positiveButton.setSelected(true);

    negativeButton.setText(R.string.reminder_next_time);

    countdownView.setCountdownTime(11);
    countdownView.setVisibility(View.VISIBLE);
    countdownView.startCountdown(new CountdownCallback(this));
  }

  /**
   * Stops and hides the countdown first, swallows any failure while fetching the saved file or
   * installing it, and dismisses the dialog either way.
   */
  public static void installUpdate(UpgradeFragment updateFragment) {
    updateFragment.countdownView.cancelCountdown();
    updateFragment.countdownView.setVisibility(View.GONE);
    try {
      File file = Beta.getStrategyTask().getSaveFile();
      Beta.installApk(file);
    } catch (Throwable throwable) {
      // ignore
    }
    updateFragment.dismissDialog();
  }

  @Override public String getTitle() {
    return "bugly升级弹窗";
  }
}
