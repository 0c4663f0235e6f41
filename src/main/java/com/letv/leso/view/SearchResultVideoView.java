/*
 * Binds a search result model to a video card showing a poster, category label, duration and
 * title. onFinishInflate must run before setSearchResultModel or onFocusChanged, because both use
 * the child views it looks up. Each bind sets the poster URL, category, duration and title anew,
 * while focus changes alone decide whether the category and corner background are shown.
 */
package com.letv.leso.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleFrameLayout;
import com.letv.core.utils.StringUtils;
import com.letv.leso.R;
import com.letv.leso.model.SearchResultModel;
import com.letv.leso.utils.DefaultPosters;
import com.letv.leso.utils.DurationFormatter;
import com.letv.leso.utils.ImageUrlUtils;

/**
 * Video result card. The category label and corner background are visible only while the card has
 * focus.
 */
public class SearchResultVideoView extends ScaleFrameLayout {
    /**
     * 分类文字
     */
    private TextView categoryText;
    /**
     * 时长
     */
    private TextView durationText;
    /**
     * 图片
     */
    private PosterView posterView;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * Corner background that is shown and hidden together with categoryText on each focus change.
     */
    private View cornerBg;

    public SearchResultVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the finished animation unless the view still has focus.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (!this.isFocused()) {
            clearAnimation();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        posterView = (PosterView) findViewById(R.id.search_result_poster);
        categoryText = (TextView) findViewById(R.id.search_result_category);
        durationText = (TextView) findViewById(R.id.search_result_duration);
        titleText = (TextView) findViewById(R.id.search_result_title);
        cornerBg = findViewById(R.id.search_result_video_left_corner_bg);
        // The default poster is set once here; setSearchResultModel only changes the URL.
        posterView.setDefaultPoster(DefaultPosters.getVideoPoster());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Visibility depends only on focus; binding a new model never changes it.
        if (gainFocus) {
            categoryText.setVisibility(View.VISIBLE);
        } else {
            categoryText.setVisibility(View.GONE);
        }
        if (gainFocus) {
            cornerBg.setVisibility(View.VISIBLE);
        } else {
            cornerBg.setVisibility(View.GONE);
        }
    }

    /**
     * Uses image index 0, where album cards use index 1. When not blank, the duration must be a
     * decimal integer string. A blank duration clears durationText.
     */
    @TargetApi(11)
    public void setSearchResultModel(SearchResultModel model) {
        // Reset to fully opaque on every bind, so a card reused after its alpha changed is shown
        // normally.
        setAlpha(1);
        posterView.setPosterUrl(ImageUrlUtils.getImageUrl(model.images, 0));
        categoryText.setText(model.getCategoryName());
        String duration = model.getDuration();
        if (!StringUtils.isBlank(duration)) {
            // Text that is not a decimal integer throws NumberFormatException here, and the title
            // is then left unset. For example, "95" is passed to DurationFormatter as 95.
            int durationValue = Integer.parseInt(duration);
            durationText.setText(DurationFormatter.formatDuration(durationValue));
        } else {
            durationText.setText("");
        }
        titleText.setText(model.getName());
    }
}
