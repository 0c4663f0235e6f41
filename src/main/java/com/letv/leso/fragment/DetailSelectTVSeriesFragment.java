/*
 * Builds the episode list for a TV-series album. updateSpecialFlag derives isSpecialType from the
 * album. filterVideos fills the inherited allVideos list with the album's type-"1" videos; when
 * the album's src is "1" and its vType is "180001", it also appends up to two following episodes
 * of vType "180002", marked as previews. The album, adapter and list fields, and the timing of
 * these hooks, come from DetailSelectSetSeriesFragment.
 */
package com.letv.leso.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.core.utils.StringUtils;
import com.letv.core.view.OnPageChangeListener;
import com.letv.leso.adapter.SeriesAdapter;
import com.letv.leso.model.DetailVideoInfo;

import java.util.ArrayList;

public class DetailSelectTVSeriesFragment extends DetailSelectSetSeriesFragment implements OnPageChangeListener {

    @Override
    protected void createAdapter() {
        adapter = new SeriesAdapter(getActivity());
    }

    @Override
    protected void updateSpecialFlag() {
        // categoryId must be a numeric string; otherwise parseInt throws here, with nothing to
        // catch it. The flag is true only for category 2 together with vType "180001".
        isSpecialType = (Integer.parseInt(album.getCategoryId()) == 2) && "180001".equals(album.vType);
    }

    @Override
    protected void filterVideos() {
        // Reuses the existing list when there is one, clearing it so that repeated calls do not
        // pile up duplicates.
        if (this.allVideos == null) {
            this.allVideos = new ArrayList<DetailVideoInfo>();
        } else {
            this.allVideos.clear();
        }
        for (DetailVideoInfo detailVideoInfo : album.getVideoList()) {
            if ("1".equals(detailVideoInfo.getVideoType())) // 正片
                this.allVideos.add(detailVideoInfo);
        }
        if ("1".equals(album.getSrc()) && "180001".equals(album.vType)) {
            // The preview step is skipped when the album is already at its last episode. Example:
            // nowEpisodes "12" searches for episodes "13" and "14". An empty nowEpisodes does not
            // count as last, so parseInt("") throws, and the catch leaves only the type-"1"
            // entries in allVideos.
            boolean isNowEpisodesLast = isNowEpisodesLast();
            try {
                if (!isNowEpisodesLast) {
                    int nowEpisodes = Integer.parseInt(album.getNowEpisodes());
                    DetailVideoInfo nowVideo = null;
                    DetailVideoInfo nextVideo = null;
                    // Each matching entry is marked as a preview as soon as it is met, even if it
                    // is never appended. With repeated episode numbers a later match replaces an
                    // earlier one, and the scan stops only once both targets are held.
                    for (DetailVideoInfo detailVideoInfo : album.getVideoList()) {
                        if ("180002".equals(detailVideoInfo.vType)
                                && detailVideoInfo.getEpisodes().equals(String.valueOf(nowEpisodes + 1))) {
                            detailVideoInfo.setPreview(true);//设置预览
                            nowVideo = detailVideoInfo;
                            if (null != nextVideo) {
                                break;//如果nextVideo不为空,跳出循环
                            }
                        } else if ("180002".equals(detailVideoInfo.vType) && detailVideoInfo.getEpisodes().equals(String.valueOf(nowEpisodes + 2))) {
                            detailVideoInfo.setPreview(true);//设置预览
                            nextVideo = detailVideoInfo;
                            if (null != nowVideo) {
                                break;//如果nowVideo不为空,跳出循环
                            }
                        }
                    }
                    // Episode now+2 is appended only after episode now+1, so if now+1 is absent,
                    // now+2 is dropped as well.
                    if (null != nowVideo) {
                        this.allVideos.add(nowVideo);
                        if (null != nextVideo) {
                            this.allVideos.add(nextVideo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Compares the raw strings, so "12" and "012" are treated as different; an empty nowEpisodes
     * gives false.
     */
    private boolean isNowEpisodesLast() {
        if (StringUtils.isEmpty(album.getNowEpisodes())) {
            return false;
        } else {
            return album.getNowEpisodes().equals(album.getEpisodes());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


}
