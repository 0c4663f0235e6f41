/*
 * Inflates the no_ad_exit layout once in the constructor and keeps the inflated view, its
 * background image and its time text in public fields for callers to place and fill.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;

public class AdExitView
{
    public View view;

    public TextView timeText;

    public ImageView bgImage;

    public Context context;

    public RelativeLayout rootLayout;

    public AdExitView(Context mContext)
    {
        this.context = mContext;

        // Inflated with no parent, so the XML root's layout params are not applied and the caller
        // must add view to a container itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.no_ad_exit, null, false);

        bgImage = (ImageView) view.findViewById(R.id.iv_dialog_exit_no_add_bg);


        timeText = (TextView) view.findViewById(R.id.tv_ad_time);



    }
}
