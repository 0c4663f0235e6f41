/*
 * Maps a download size in bytes to a bucket index, returning 1 unless the experiment flag is on
 * and the URL matches one of the ad package prefixes. Each bucket row is [index, min MB inclusive,
 * max MB exclusive], and the rows are loaded lazily from config.
 */
package app.core;

import android.text.TextUtils;

public class AdSizeBucketResolver implements LongToIntMapper {

    public final SourceHolder source;

    public AdSizeBucketResolver(SourceHolder source) {

        this.source = source;
    }

    @Override
    public int toIndex(long size) {
        // A missing key counts as 0, so the experiment is off.
        int expMode = AppContext.getConfig().optInt("is_open_exp", 0);
        boolean isExp = expMode == 1 || expMode == 3;
        if (isExp) {
            final String url = this.source.info.getUrl();
            // 只对广告安装包按大小分档
            if (!TextUtils.isEmpty(url)
                    && (url.startsWith("http://ad.toutiao.com/advertiser_package/")
                    || url.startsWith("https://ad.toutiao.com/advertiser_package/")
                    || url.startsWith("http://lf3-ttcdn-tos.pstatp.com/")
                    || url.startsWith("https://lf3-ttcdn-tos.pstatp.com/"))) {
                // Integer division truncates, so 52,428,800 bytes gives 50, and 1.9 MB gives 1.
                final int mb = (int) (size / 1024 / 1024);
                if (AppContext.buckets.isEmpty()) {
                    AppContext.initBuckets(AppContext.getConfig());
                }
                for (int i = 0; i < AppContext.buckets.size(); i++) {
                    final int[] bucket = AppContext.buckets.get(i);
                    // Rows are checked in order and the first half-open match wins: 50 MB with row
                    // [2, 40, 60] returns 2.
                    if (mb >= bucket[1] && mb < bucket[2]) {
                        return bucket[0];
                    }
                }
            }
        }
        // This is also the result when no row covers the size.
        return 1;

    }
}
