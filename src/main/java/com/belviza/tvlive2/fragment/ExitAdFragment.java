/*
 * Shows a full-screen exit advertisement that cannot be cancelled and displays a countdown in
 * seconds. onCreateView binds the image and time views first, and then setupContent reads the
 * response and bitmap from the shared ExitAdAgent, shows the starting seconds and creates the
 * handler. The countdown follows the lifecycle: onResume builds a new TimerTask and Timer that
 * fire every second, and onPause cancels both and sets paused. The handler and the timer task are
 * each constructed with this fragment.
 */
package com.belviza.tvlive2.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.exit.ExitAdAgent;
import com.belviza.tvlive2.exit.ExitAdResponse;

import java.util.Timer;
import java.util.TimerTask;

public class ExitAdFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    private static ExitAdFragment instance;
    private ImageView adImage;
    TextView timeView;
    private ExitAdResponse adResponse;
    int showTime;
    Handler handler;
    private TimerTask timerTask;
    Timer timer;
    boolean paused;
    ExitAdAgent adAgent;

    public static ExitAdFragment getInstance() {
        if (instance == null) {
            instance = new ExitAdFragment();
            instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    private void setupHandler() {
        handler = new ExitAdHandler(this);
    }

    private void setupTimerTask() {
        timerTask = new ExitAdTimerTask(this);
    }

    /**
     * Both the Timer and its task are cancelled here. A cancelled Timer or TimerTask can't be
     * scheduled again, so startCountdown always creates fresh ones.
     */
    private void stopCountdown() {
        timer.cancel();
        timerTask.cancel();
        paused = true;
    }

    private void startCountdown() {
        setupTimerTask();
        timer = new Timer();
        // A delay of zero runs the first tick at once, and then one tick runs every 1000 ms until
        // it is cancelled.
        timer.schedule(timerTask, 0, 1000);
        paused = false;
    }

    @Override
    protected void initViews(View contentView) {
        adImage = (ImageView) findView(contentView, R.id.iv_exit_ad);
        timeView = (TextView) findView(contentView, R.id.tv_exit_ad_time);
    }

    protected void setupContent() {
        adAgent = ExitAdAgent.getInstance(this.getActivity().getApplicationContext());
        adResponse = adAgent.getResponse();
        // Integer division by 1000 drops the remainder. For example, a show time of 5500 gives 5,
        // and that is the first number shown in timeView.
        showTime = adResponse.getShowTime() / 1000;
        // The bitmap is set only when the agent has one, so without it the image view keeps its
        // layout default.
        if (adAgent.getAdBitmap() != null) {
            adImage.setImageBitmap(ExitAdAgent.getInstance(this.getActivity().getApplicationContext()).getAdBitmap());
        }
        timeView.setText(String.valueOf(showTime));
        setupHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because the dialog is not cancelable, pressing back or touching outside it does not
        // dismiss it.
        this.setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_exit_ad, null);
        initViews(view);
        setupContent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only events that are not UP are checked. The back key is consumed by returning true, so
        // it does nothing, while other keys and every UP event return false and go on to default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // The countdown is stopped before the fragment pauses, so no timer ticks run while it is
        // paused.
        stopCountdown();
        super.onPause();
    }

    @Override
    public void onResume() {
        startCountdown();
        super.onResume();
    }

}
