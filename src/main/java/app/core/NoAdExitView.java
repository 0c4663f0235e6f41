/*
 * Inflates the no-ad exit layout and keeps references to its background image and countdown text
 * so callers can update them.
 */
package app.core;

import com.ralredor.tvcore.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * 无广告退出浮层视图
 */
public class NoAdExitView {
    public RelativeLayout container;
    public Context context;
    public View rootView;
    public ImageView backgroundImage;
    public TextView countdownText;


    public NoAdExitView(Context context) {
        this.context = context;
        // Inflating with a null root and no attach returns a detached view whose root layout
        // parameters are not applied.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.no_ad_exit, null, false);
        this.backgroundImage = (ImageView) rootView.findViewById(R.id.iv_dialog_exit_no_add_bg);
        countdownText = (TextView) rootView.findViewById(R.id.tv_ad_time);
    }

}
