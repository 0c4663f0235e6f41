/*
 * Maps a download's package size to a bucket index for an experiment. When the experiment switch
 * allows it and the material's URL starts with one of a few fixed package-host prefixes, the size
 * in whole megabytes is looked up in ranges read from AdExpConfig; every other case returns 1.
 */
package app.core;

import android.text.TextUtils;

public class PackageSizeRule implements LongToIntMapper {
    public final AdDownloadHelper material;

    public PackageSizeRule(AdDownloadHelper material) {
        this.material = material;
    }

    @Override
    public int toIndex(long size) {
        // 实验开关为 1 或 3 时，按安装包大小分桶
        int isOpenExp = AdExpConfig.getConfig().optInt("is_open_exp", 0);
        boolean openExp = isOpenExp == 1 || isOpenExp == 3;

        if (openExp) {
            String url = material.info.getUrl();
            boolean isTouTiao = !TextUtils.isEmpty(url)
                    && (url.startsWith("http://ad.toutiao.com/advertiser_package/")
                    || url.startsWith("https://ad.toutiao.com/advertiser_package/")
                    || (!TextUtils.isEmpty(url) && (url.startsWith("http://lf3-ttcdn-tos.pstatp.com/") || url.startsWith("https://lf3-ttcdn-tos.pstatp.com/"))));

            if (isTouTiao) {
                // Integer division floors to whole MiB: 26214400 bytes give 25, and 1048575 bytes
                // give 0.
                int index = (int) (size / 1048576);//单位M

                // The ranges are parsed from the config lazily, on first use.
                if (AdExpConfig.ranges.isEmpty()) {
                    AdExpConfig.parseRanges(AdExpConfig.getConfig());
                }
                for (int i = 0; i < AdExpConfig.ranges.size(); i++) {
                    int[] range = AdExpConfig.ranges.get(i);
                    // Each range holds the index to return, then an inclusive lower bound and an
                    // exclusive upper bound. With {3, 10, 50}, 25 returns 3 and 50 does not match;
                    // the first matching range wins.
                    if (index >= range[1] && index < range[2]) {
                        return range[0];
                    }

                }
            }
        }


        // Fallback when the experiment is off, the URL has none of the listed prefixes, or no
        // range matches.
        return 1;
    }
}
