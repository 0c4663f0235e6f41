/*
 * Drives an EndTimerView countdown: each message with what 0 takes one second off the remaining
 * time, then either ends the timer or redraws the day, hour, minute and second cells. Views 0 to 6
 * are the seven text cells and view 7 is the end view, so the view list needs at least eight
 * entries. Colors, text size and padding are read from the timer view on every tick.
 */
package app.core;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.EndTimerView;

import java.util.ArrayList;

public class CountdownHandler extends Handler {

    public final EndTimerView timerView;

    public CountdownHandler(EndTimerView view) {
        this.timerView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The subtraction runs before the check, so the tick that reaches zero ends the timer.
            // A cancelled timer never takes this branch and falls through to the redraw.
            if ((timerView.remainingMillis -= 1000L) <= 0L && !timerView.cancelled) {
                timerView.cancelTimer();
                for (int i = 0; i < 7; i++) {
                    timerView.views.get(i).setVisibility(View.GONE);
                }
                timerView.views.get(7).setVisibility(View.VISIBLE);
                if (timerView.endListener != null) timerView.endListener.onEnd();
            } else {
                // A cancelled timer reports onCancel on every tick that gets here, and its cells
                // are still redrawn.
                if (timerView.cancelled && timerView.endListener != null) timerView.endListener.onCancel();
                long time = timerView.remainingMillis;
                ArrayList<String> list = new ArrayList<>();
                // The list always gets seven entries: the day text, hours, minutes and seconds,
                // with a colon entry between each pair.
                int day = (int)(time / timerView.dayMillis);
                if (day >= 1) { list.add(day + "天"); list.add(":"); }
                else { list.add("0天"); list.add(":"); }
                time -= day * timerView.dayMillis;
                // Example: a remainder of 3,723,000 ms after days gives h = 1, shown as "01". The
                // next 123,000 ms gives m = 2, shown as "02", and the last 3,000 ms gives sec = 3,
                // shown as "03".
                int h = (int)(time / 3600000L);
                String strH = (h >= 10) ? "" + h : "0" + h;
                list.add(strH); list.add(":");
                time -= h * 3600000;
                int m = (int)(time / 60000L);
                String strM = (m >= 10) ? "" + m : "0" + m;
                list.add(strM); list.add(":");
                time -= m * 60000;
                int sec = (int)(time / 1000L);
                String strSec = (sec >= 10) ? "" + sec : "0" + sec;
                list.add(strSec);
                GradientDrawable drawable = new GradientDrawable();
                // One rounded drawable is shared by every number cell. When the title string is
                // set, it is parsed as the fill color, and a parse failure leaves the color unset.
                drawable.setCornerRadius(ScreenScaler.getInstance().scaleWidth(10));
                if (TextUtils.isEmpty(timerView.title)) {
                    drawable.setColor(0xCC000000);
                } else {
                    try { drawable.setColor(Color.parseColor(timerView.title)); }
                    catch (Exception e) { e.getMessage(); }
                }
                for (int i = 0; i < list.size(); i++) {
                    TextView temp = timerView.views.get(i);
                    temp.setVisibility(View.VISIBLE);
                    try {
                        // A textSize above zero is scaled and used; otherwise a scaled 36 px is
                        // the default. A subtitle that fails to parse as a color falls back to
                        // white.
                        if (timerView.textSize != -1 && timerView.textSize > 0) {
                            temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scale((float)timerView.textSize));
                        } else {
                            temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scale(36f));
                        }
                        if (!TextUtils.isEmpty(timerView.subtitle)) temp.setTextColor(Color.parseColor(timerView.subtitle));
                        else temp.setTextColor(timerView.getResources().getColor(R.color.white));
                    } catch (Exception unused) {
                        temp.setTextColor(timerView.getResources().getColor(R.color.white));
                    }
                    // Colon cells get no background, no vertical padding and bold type, so only
                    // the numbers sit in rounded boxes.
                    if (!list.get(i).equals(":")) {
                        temp.setBackground(drawable);
                        temp.setPadding(timerView.paddingHorizontal, timerView.paddingVertical, timerView.paddingHorizontal, timerView.paddingVertical);
                    } else {
                        temp.setPadding(timerView.paddingHorizontal, 0, timerView.paddingHorizontal, 0);
                        temp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    temp.setGravity(Gravity.CENTER);
                    temp.setText(list.get(i));
                }
                if (list.size() == 5) {
                    timerView.views.get(5).setVisibility(View.GONE);
                    timerView.views.get(6).setVisibility(View.GONE);
                }
                // The end view stays hidden while the countdown runs.
                timerView.views.get(7).setVisibility(View.GONE);
            }
        }
        super.handleMessage(msg);
    }
}
