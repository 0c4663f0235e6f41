/*
 * Shows one album from a star's works as a poster, a title and a preview icon. Focus changes
 * toggle the title's selected state, which a marquee-ellipsized TextView needs before it scrolls.
 * setStarWorkInfo loads image entry 1 with the default album poster as fallback, and shows the
 * preview icon only for video type "180002". onFinishInflate must run first to resolve the child
 * views.
 */
package com.letv.leso.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.image.ImageLoader;
import com.letv.core.scaleview.ScaleFrameLayout;
import com.letv.leso.R;
import com.letv.leso.model.StarAlbumInfoModel;
import com.letv.leso.utils.DefaultPosters;
import com.letv.leso.utils.ImageUrlUtils;

public class StarWorkAlbumView extends ScaleFrameLayout {
    private ImageView posterView;
    private TextView titleText;
    private View previewIcon;

    public StarWorkAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        posterView = (ImageView) findViewById(R.id.star_work_poster);
        titleText = (TextView) findViewById(R.id.star_work_title);
        previewIcon = findViewById(R.id.star_work_preview_icon);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Selected state mirrors focus, so only the focused card's title scrolls.
        if (gainFocus) {
            titleText.setSelected(true);
        } else {
            titleText.setSelected(false);
        }
    }

    public void setStarWorkInfo(StarAlbumInfoModel starAlbumInfo) {
        ImageLoader.load(ImageUrlUtils.getImageUrl(starAlbumInfo.getImages(), 1), posterView, DefaultPosters.getAlbumPoster());
        titleText.setText(starAlbumInfo.getName());
        // The icon is hidden for every other type, including null, so a reused view loses a stale
        // icon.
        if ("180002".equals(starAlbumInfo.getVideoType())) {
            previewIcon.setVisibility(View.VISIBLE);
        } else {
            previewIcon.setVisibility(View.GONE);
        }
    }
}
