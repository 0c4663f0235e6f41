package app.core;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.ad.model.ExitRecommend;

import java.io.File;
import java.util.List;

/**
 * The collection (nine-grid) exit ad: one picture cell per recommended app. OK on a cell acts like
 * the single ad's button (ExitAdManager.handleButtonClick); an app that is not installed yet is
 * downloaded and then installed.
 */
public class CollectionAdView extends BaseAdView {
    public GridLayout grid;
    public List<Item> items;

    public static class Item {
        public final ExitRecommend recommend;
        public final String picUrl;

        public Item(ExitRecommend recommend, String picUrl) {
            this.recommend = recommend;
            this.picUrl = picUrl;
        }
    }

    public CollectionAdView(Context context, ExitAdManager.ExitChannelListener listener) {
        super(R.layout.collection_exit_ad, context, listener);
    }

    @Override
    public void initView() {
        grid = (GridLayout) contentView.findViewById(R.id.grid_collection_ad);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bind(Object adData) {
        items = (List<Item>) adData;
        grid.removeAllViews();
        int size = ScreenAdapter.requireInstance().scaleSize(context.getResources().getDimension(R.dimen.p_420)) / 2;
        for (final Item item : items) {
            ImageView cell = new ImageView(context);
            cell.setFocusable(true);
            cell.setScaleType(ImageView.ScaleType.FIT_XY);
            cell.setPadding(4, 4, 4, 4);
            cell.setBackgroundResource(R.drawable.selector_collection_item);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(8, 8, 8, 8);
            grid.addView(cell, params);
            UserDefinedUtils.loadImageWithListener(context, item.picUrl, cell, (ImageLoadListener) null);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item.recommend);
                }
            });
        }
    }

    public void onItemClick(final ExitRecommend recommend) {
        final ExitAdManager manager = (ExitAdManager) adController;
        if (manager.handleButtonClick(recommend) != 3) {
            return;
        }
        ToastUtils.showToast(context, context.getString(R.string.exit_ad_downloading));
        manager.downloadApk(recommend, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onSuccess(File file) {
                manager.onApkDownloaded(file, recommend);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showToast(context, context.getString(R.string.download_fail));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The first cell takes the focus.
     */
    @Override
    public boolean isReady() {
        if (grid != null && grid.getChildCount() > 0) {
            grid.getChildAt(0).requestFocusFromTouch();
            return true;
        }
        return false;
    }
}
