/*
 * Inflates the red envelope layout and wires its button area so that key presses and clicks either
 * close the envelope task or ask for the envelope to be received. Closing stops the task with id
 * red_enve. Receiving is a local broadcast of action_receive_red_enve, so only receivers
 * registered with the same LocalBroadcastManager see it.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;

//红包view
public class RedEnvelopeView {

    public View rootView;
    public ImageView backgroundImage;
    public TextView countDownText;
    public LinearLayout buttonLayout;
    public Context context;
    public CountDownTimer countDownTimer;
    public String label;
    public int count;

    public RedEnvelopeView(Context context) {
        this.context = context;
        // Inflated without a parent; rootView is not attached to any hierarchy here.
        rootView = LayoutInflater.from(context).inflate(R.layout.red_enve_view, null);
        backgroundImage = rootView.findViewById(R.id.iv_bg);
        countDownText = rootView.findViewById(R.id.tv_count_down);
        buttonLayout = rootView.findViewById(R.id.linear_btn);

        buttonLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Navigation and channel keys close the envelope on press but return false, so the
                // key is left for other handlers.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        UserDefinedUtils.stopTaskById("red_enve");
                    }
                    return false;
                }

                // Back closes the envelope on release. Its press falls through and is consumed
                // without a broadcast, because the broadcast below fires only on ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        UserDefinedUtils.stopTaskById("red_enve");
                        return true;
                    }
                }

                // Any other key is consumed on both press and release, and its release requests
                // the envelope, just as a click does.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent("action_receive_red_enve");
                    LocalBroadcastManager.getInstance(RedEnvelopeView.this.context).sendBroadcast(intent);
                }
                return true;
            }
        });

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("action_receive_red_enve");
                LocalBroadcastManager.getInstance(RedEnvelopeView.this.context).sendBroadcast(intent);
            }
        });
    }
}
