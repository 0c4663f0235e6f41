/*
 * Shows one video from a star's works: a poster from image entry 0 with the default video poster
 * as fallback, a title and a duration. The duration string holds whole seconds and is split into
 * minutes and zero-padded seconds. For example, "125" becomes 2 and "05". A blank duration leaves
 * the duration text unchanged. The duration must parse as an int, or parseInt throws.
 */
package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.image.ImageLoader;
import com.letv.core.scaleview.ScaleFrameLayout;
import com.letv.core.utils.StringUtils;
import com.letv.leso.R;
import com.letv.leso.model.StarVideoInfoModel;
import com.letv.leso.utils.DefaultPosters;
import com.letv.leso.utils.ImageUrlUtils;

public class StarWorkVideoView extends ScaleFrameLayout {
    private ImageView posterView;
    private TextView titleText;
    private TextView durationText;

    public StarWorkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        posterView = (ImageView) findViewById(R.id.star_work_poster);
        titleText = (TextView) findViewById(R.id.star_work_title);
        durationText = (TextView) findViewById(R.id.star_work_duration);
    }

    public void setStarWorkInfo(StarVideoInfoModel starVideoInfoModel) {
        ImageLoader.load(ImageUrlUtils.getImageUrl(starVideoInfoModel.getImages(), 0), posterView, DefaultPosters.getVideoPoster());
        titleText.setText(starVideoInfoModel.getName());
        String duration = starVideoInfoModel.getDuration();
        if (!StringUtils.isBlank(duration)) {
            // Integer division gives whole minutes and the remainder gives seconds; minutes are
            // not wrapped into hours, so 3725 gives 62 and "05".
            int durationValue = Integer.parseInt(duration);
            int minute = durationValue / 60;
            int second = durationValue % 60;
            durationText.setText(getResources().getString(R.string.duration_format, minute, String.format("%02d", second)));
        }
    }
}
