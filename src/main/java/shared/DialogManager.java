package shared;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.newlive.voice.entity.ParseFailInfo;
import com.ralredor.newlive.voice.entity.VoiceLaunchInfo;

/**
 * The voice-search tips over the control layout: what was understood, what failed, and the app
 * launched by voice.
 */
public class DialogManager {
    public final Activity activity;
    public final ViewGroup container;
    public TextView tip;

    public DialogManager(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    private void show(String text) {
        if (container == null) {
            return;
        }
        if (tip == null) {
            tip = new TextView(activity);
            container.addView(tip);
        }
        tip.setText(text);
        tip.setVisibility(View.VISIBLE);
    }

    public void showParseSuccess(String text) {
        show(text);
    }

    public void showParseFail(ParseFailInfo info) {
        show(info == null ? "没有听清，请再说一遍" : info.getMessage());
    }

    public void showVoiceLaunch(VoiceLaunchInfo info) {
        show(info == null ? "" : "正在打开 " + info.getName());
    }
}
