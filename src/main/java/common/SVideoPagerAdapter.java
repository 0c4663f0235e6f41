package common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralredor.tvcore.ad.model.AdJump;

import java.util.ArrayList;
import java.util.List;

import shared.ImageLoader;

/**
 * The short-video pager's pages: one cover picture a video (the video itself plays in the
 * player view's own container over the current page).
 */
public class SVideoPagerAdapter extends PagerAdapter {
    public final List<AdJump.SVideoData> videos = new ArrayList<>();

    public SVideoPagerAdapter(List<AdJump.SVideoData> list) {
        if (list != null) {
            videos.addAll(list);
        }
    }

    public void setData(List<AdJump.SVideoData> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        videos.clear();
        notifyDataSetChanged();
    }

    public List<AdJump.SVideoData> getVideos() {
        return videos;
    }

    public AdJump.SVideoData getVideo(int position) {
        return position >= 0 && position < videos.size() ? videos.get(position) : null;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView cover = new ImageView(container.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AdJump.SVideoData video = getVideo(position);
        if (video != null) {
            ImageLoader.load(container.getContext(), video.getCover(), cover);
        }
        container.addView(cover);
        return cover;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
