/*
 * Shows one recommended album as a poster with a title and subtitle. The three child views are
 * looked up once after inflation, and setRecommendAlbum then fills them from the album's poster20
 * URL, name and subTitle, so it must be called only after onFinishInflate has run.
 */
package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.image.ImageLoader;
import com.letv.core.utils.StringUtils;
import com.letv.core.scaleview.ScaleFrameLayout;
import com.letv.leso.R;
import com.letv.leso.utils.DefaultPosters;
import com.letv.leso.model.RecommendAlbum;

public class GuessYouLikeView extends ScaleFrameLayout {

    private ImageView poster;
    private TextView title;
    private TextView subTitle;

    public GuessYouLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold views with these ids; until this runs, the three fields are null.
        poster = (ImageView) findViewById(R.id.guess_you_like_poster);
        title = (TextView) findViewById(R.id.guess_you_like_title);
        subTitle = (TextView) findViewById(R.id.guess_you_like_sub_title);
    }

    /**
     * A null album leaves the view unchanged.
     */
    public void setRecommendAlbum(RecommendAlbum r) {
        if (r != null) {
            if (!StringUtils.isEmpty(r.poster20)) {
                // Spaces are percent-encoded so the URL loads. A missing or empty poster shows the
                // default image instead.
                ImageLoader.load(r.poster20.replace(" ", "%20"), poster, DefaultPosters.getDefaultPoster());
            } else {
                poster.setImageBitmap(DefaultPosters.getDefaultPoster());
            }
            // Text fields are set on both poster paths, replacing any previous album's text.
            title.setText(r.name);
            subTitle.setText(r.subTitle);
        }
    }
}
