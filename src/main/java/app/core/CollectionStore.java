package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.ExitRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection (nine-grid) exit ads: every collection recommend of the ad config, and the cells
 * the grid shows now (entries): one per recommend with a picture whose business is not finished
 * yet, at most nine.
 */
public class CollectionStore {
    public static final int MAX_ITEMS = 9;

    public final ExitAdManager2 owner;
    public List<ExitRecommend> recommends;
    public List<CollectionAdView.Item> entries;

    public CollectionStore(ExitAdManager2 owner) {
        this.owner = owner;
    }

    public void setRecommends(List<ExitRecommend> recommends) {
        this.recommends = recommends;
        refresh();
    }

    /**
     * Rebuilds the cells, e.g. after an app of the grid has been opened often enough.
     */
    public void refresh() {
        List<CollectionAdView.Item> items = new ArrayList<>();
        if (recommends != null) {
            for (ExitRecommend recommend : recommends) {
                if (items.size() >= MAX_ITEMS) {
                    break;
                }
                if (recommend == null || recommend.getBgPicUrlList() == null || recommend.getBgPicUrlList().isEmpty()) {
                    continue;
                }
                String pic = recommend.getBgPicUrlList().get(0);
                if (TextUtils.isEmpty(pic) || isFinished(recommend)) {
                    continue;
                }
                items.add(new CollectionAdView.Item(recommend, pic));
            }
        }
        entries = items;
    }

    public boolean isFinished(ExitRecommend recommend) {
        return owner != null && owner.finishedBusiness != null && owner.finishedBusiness.contains(recommend.getJumpId());
    }

    /**
     * The cells to show, or null when there are none.
     */
    public List<CollectionAdView.Item> getPics(Context context) {
        return entries == null || entries.isEmpty() ? null : new ArrayList<>(entries);
    }
}
