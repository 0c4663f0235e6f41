package common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The short-video pager's page change: the pages beside the current one shrink and fade. Off
 * while there is only one page.
 */
public class SVideoPageTransformer implements ViewPager.PageTransformer {
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void transformPage(View page, float position) {
        if (!enabled) {
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
            return;
        }
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}
