/*
 * Shows the voice input overlay, a volume meter, a loading animation and a tip text, driven
 * through the VoiceCallback methods. show() makes it visible, starts a fresh result buffer and
 * tells focusController that focus has left. onRecognized collects text until a final segment
 * arrives, then passes a non-blank result, cut to 20 characters, to resultListener, hides the view
 * and hands focus back. Delayed hint, empty-tip and volume-reset tasks run on uiHandler, and
 * show() and hide() cancel the pending ones.
 */
package com.letv.leso.panel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.letv.core.log.Logger;
import com.letv.core.utils.StringUtils;
import com.letv.leso.utils.VoiceCallback;

/**
 * 语音输入界面
 */
public class VoiceInputPanel extends FrameLayout implements VoiceCallback {
    private final Logger logger = new Logger("jordan");
    /**
     * One icon per level, so setVolumeLevel accepts only levels 0 to 10; the level is used
     * directly as the index.
     */
    private static final int[] volumeIcons = {R.drawable.ic_voice_volume_0,
            R.drawable.ic_voice_volume_1, R.drawable.ic_voice_volume_2,
            R.drawable.ic_voice_volume_3, R.drawable.ic_voice_volume_4,
            R.drawable.ic_voice_volume_5, R.drawable.ic_voice_volume_6,
            R.drawable.ic_voice_volume_7, R.drawable.ic_voice_volume_8,
            R.drawable.ic_voice_volume_9, R.drawable.ic_voice_volume_10};
    private Animation loadingAnim;
    private View loadingView;
    private ImageView volumeView;
    TextView tipText;
    /**
     * Null outside a session: it is created in show() and set to null after a result is delivered,
     * so later onRecognized calls are ignored until the next show().
     */
    private StringBuilder resultBuilder;
    final Handler uiHandler = new VoiceHandler(this);
    private final Runnable hintRunnable = new HintTipTask(this);
    final Runnable emptyTipRunnable = new EmptyTipTask(this);
    private final Runnable volumeResetRunnable = new VolumeResetTask(this);
    private VoiceResultListener resultListener;
    FocusController focusController;    

    public VoiceInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
        resultBuilder = new StringBuilder();
        uiHandler.removeCallbacks(hintRunnable);
        uiHandler.removeCallbacks(emptyTipRunnable);
        tipText.setText(R.string.please_talk);
        // The hint task fires one second after show() unless it is cancelled first.
        uiHandler.postDelayed(hintRunnable, 1000);
        loadingView.startAnimation(loadingAnim);
        focusController.onFocusLost();
    }

    @Override
    public void setVolumeLevel(int level) {
        // Each new level restarts the one-second volume reset, so the reset runs only after one
        // second without new levels.
        uiHandler.removeCallbacks(volumeResetRunnable);
        volumeView.setImageResource(volumeIcons[level]);
        uiHandler.postDelayed(volumeResetRunnable, 1 * 1000);
    }

    @Override
    public void onRecognized(String text, boolean isSegmentFinal) {
        if (resultBuilder != null) {
            resultBuilder.append(text);
            // A blank final segment keeps the buffer and shows the empty tip, with
            // emptyTipRunnable posted two seconds later.
            if (isSegmentFinal) {
                if (!StringUtils.isBlank(resultBuilder.toString())) {
                    String value = resultBuilder.toString();
                    // e.g. a 25-character result is cut to its first 20 characters.
                    if (value.length() > 20) {
                        value = value.substring(0, 20);
                    }
                    resultListener.onVoiceResult(value);
                    setVisibility(GONE);
                    resultBuilder = null;
                    focusController.onFocusEnter();
                } else {
                    tipText.setText(R.string.voice_empty_tip);
                    uiHandler.postDelayed(emptyTipRunnable, 2 * 1000);
                }
            }
        }
    }

    @Override
    public void hide() {
        // Cancels the hint and volume tasks and stops the animation, but leaves visibility and any
        // pending empty-tip task unchanged.
        uiHandler.removeCallbacks(hintRunnable);
        uiHandler.removeCallbacks(volumeResetRunnable);
        loadingView.clearAnimation();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the overlay is visible every key event is swallowed, so views under it get no key
        // input.
        if (this.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        volumeView = (ImageView) this
                .findViewById(R.id.searchboard_voice_volume);
        loadingView = this.findViewById(R.id.searchboard_voice_loading);
        tipText = (TextView) this.findViewById(R.id.searchboard_voice_input_tip);
        loadingAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.voice_loading_anim);
    }

    public void setFocusController(FocusController c) {
        focusController = c;
    }

    public void setVoiceInputResultListener(VoiceResultListener l) {
        this.resultListener = l;
    }
}
