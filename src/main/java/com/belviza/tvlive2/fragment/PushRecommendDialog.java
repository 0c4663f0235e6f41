package com.belviza.tvlive2.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.PushRecommendMsg;
import com.bumptech.glide.Glide;

/**
 * A pushed recommendation shown over whatever is on screen: title, icon, two lines of text; OK
 * plays the channel it recommends, cancel closes it.
 */
public class PushRecommendDialog extends Dialog implements View.OnClickListener {

    private PushRecommendMsg message;

    public PushRecommendDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_push_recommend);
        if (getWindow() != null) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        findViewById(R.id.btn_push_ok).setOnClickListener(this);
        findViewById(R.id.btn_push_cancel).setOnClickListener(this);
    }

    public void setMessage(PushRecommendMsg message) {
        this.message = message;
        setText(R.id.tv_push_title, message.getTitle());
        setText(R.id.tv_push_content1, message.getContent1());
        setText(R.id.tv_push_content2, message.getContent2());
        setText(R.id.btn_push_ok, message.getOkButtonText());
        setText(R.id.btn_push_cancel, message.getCancelButtonText());
        ImageView icon = (ImageView) findViewById(R.id.iv_push_icon);
        if (!TextUtils.isEmpty(message.getIcon())) {
            Glide.with(getContext().getApplicationContext()).load(message.getIcon()).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    private void setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else if (!(view instanceof Button)) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_push_ok && message != null
                && !TextUtils.isEmpty(message.getRelatedChannel())) {
            playRelatedChannel(getContext(), message.getRelatedChannel());
        }
        dismiss();
    }

    /**
     * An open live screen switches to the channel; else the app starts on it.
     */
    static void playRelatedChannel(Context context, String channelId) {
        if (AppUtils.isAppRunning(context)) {
            Intent intent = new Intent("ACTION_PLAYER");
            intent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_ID");
            intent.putExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", channelId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launch.putExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", channelId);
                context.startActivity(launch);
            }
        }
    }
}
