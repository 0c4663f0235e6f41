/*
 * Holds the state and behaviour shared by detail-page section fragments: the album, source flags,
 * root view and analytics page tracking. Subclasses supply the title, focus handling, grid width,
 * page-view report and data refresh. computeFocusPosition maps a focus entry direction to a grid
 * index. playVideo builds a VideoPlayModel from a video and the album, records it with
 * PlayRecorder and sends a play report. setRootView has to be called before onCreate, otherwise
 * the fragment removes itself.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.core.activity.BaseFragment;
import com.letv.core.log.Logger;
import com.letv.core.view.PageGridView;
import com.letv.leso.model.ActionReportModel;
import com.letv.leso.model.AlbumNewDataBean;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.model.VideoPlayModel;
import com.letv.leso.play.PlayRecorder;
import com.letv.leso.report.CategoryNames;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.umeng.analytics.MobclickAgent;

@TargetApi(11)
public abstract class DetailBaseFragment extends BaseFragment {
    protected AlbumNewDataBean album;
    private final Logger log = new Logger("DetailBaseFragment");
    protected boolean useAnotherSource = false;
    protected boolean autoPlay = false;
    protected boolean created = false;
    /**
     * The rightmost fragment of the detail page, whose container is padded to whole screens.
     */
    protected boolean lastFragment = false;
    protected View rootView;

    // Index of the grid item to focus on the current page when focus enters from the given direction.
    public static final int computeFocusPosition(FocusDirection direction, PageGridView gridView) {
        // LEFT_TOP gives the page's first index, e.g. 8 for page 1 of 8-item pages. With
        // orientation 0, 2 rows, 4 columns and 19 items, page 2 holds 3 items in ceil(3/4)=1 row.
        // There LEFT_BOTTOM gives 16 and RIGHT_BOTTOM gives 18; on page 0 they give 4 and 7.
        int page = gridView.getCurrentPageIndex();
        int position;
        if (direction == FocusDirection.FOCUS_FROM_LEFT_TOP) {
            position = page * gridView.getGridSize();
        } else if (gridView.getOrientation() == 0) {
            int rows = page < gridView.getPageCount() - 1 ? gridView.getGridRows()
                    : ((int)Math.ceil((float)(gridView.getCount() - gridView.getGridSize() * page) / gridView.getGridColumns()));
            if (direction == FocusDirection.FOCUS_FROM_LEFT_BOTTOM) {
                position = page * gridView.getGridSize() + gridView.getGridColumns() * (rows - 1);
            } else if (direction == FocusDirection.FOCUS_FROM_RIGHT_BOTTOM) {
                position = page < gridView.getPageCount() - 1 ? ((page + 1) * gridView.getGridSize() - 1)
                        : (gridView.getCount() - 1);
            } else {
                // Any other direction falls back to index 0, the first item of the whole grid
                // rather than of the current page.
                position = 0;
            }
        } else {
            // Other orientations count columns on the last page instead. With 2 rows, 4 columns
            // and 19 items, page 2 has ceil(3/2)=2 columns, so LEFT_BOTTOM gives 16+1=17 and
            // RIGHT_BOTTOM gives 18 because 19 % 8 is not 0. With 17 items the single column makes
            // LEFT_BOTTOM 16.
            int columns = page < gridView.getPageCount() - 1 ? gridView.getGridColumns()
                    : ((int)Math.ceil((float)(gridView.getCount() - gridView.getGridSize() * page) / gridView.getGridRows()));
            if (direction == FocusDirection.FOCUS_FROM_LEFT_BOTTOM) {
                position = (page >= gridView.getPageCount() - 1 && columns == 1) ? (gridView.getCount() - 1)
                        : (page * gridView.getGridSize() + gridView.getGridRows() - 1);
            } else if (direction == FocusDirection.FOCUS_FROM_RIGHT_BOTTOM) {
                position = (page >= gridView.getPageCount() - 1 && gridView.getCount() % gridView.getGridSize() != 0)
                        ? (gridView.getCount() - 1)
                        : ((page + 1) * gridView.getGridSize() - 1);
            } else {
                position = 0;
            }
        }
        return position;
    }

    public abstract String getTitle(Context context);

    public abstract boolean handleFocus(FocusDirection direction);

    public abstract int getGridWidth(Context context);

    public abstract void reportPageView();

    protected abstract void refreshData();

    /**
     * A categoryId that Integer.valueOf cannot parse, including null, leaves the category name as
     * "-"; the report is still sent.
     */
    private void reportVideoPlay(VideoPlayModel playModel) {
        String categoryName = "-";
        try {
            categoryName = CategoryNames.getName(Integer.valueOf(playModel.categoryId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        PvReportBuilder builder = PvReportBuilder.getInstance();
        ActionReportModel reportModel = builder.build("0", "2", "type", playModel.categoryId, playModel.albumId, playModel.videoId, categoryName, null);
        ReportSender.getInstance().send(reportModel);
    }

    /**
     * A null album is stored, but onAlbumLoaded runs only for a non-null one.
     */
    public final void setAlbum(AlbumNewDataBean album2) {
        album = album2;
        if (album != null) {
            onAlbumLoaded();
        }
    }

    /**
     * Needs album set, since its id, name, category and episode count are read. The series number
     * comes from getEpisodes when the video's src is "1" and from getAorder otherwise. The model
     * is recorded before the report is sent.
     */
    protected final void playVideo(final DetailVideoInfo video, boolean isPlayButton) {
        VideoPlayModel playModel = new VideoPlayModel();
        playModel.src = video.getSrc();
        playModel.albumId = album.getAid();
        playModel.playUrl = video.getUrl();
        playModel.pushFlags = video.getNewPushFlag();
        playModel.videoId = video.getVid();
        playModel.videoName = video.getName();
        playModel.videoType = video.getVideoType();
        playModel.website = getSiteName();
        playModel.isPlayButton = isPlayButton;
        playModel.albumName = album.getName();
        playModel.categoryId = album.getCategoryId();
        playModel.videoDuration = video.getDuration();
        playModel.videoTotalSize = album.getNowEpisodes();
        playModel.isAlbumFlag = true;
        playModel.mid = video.getMid();
        if ("1".equals(video.getSrc())) {
            DetailVideoInfo videoInfo = video;
            playModel.videoSeriesNum = videoInfo.getEpisodes();
        } else {
            DetailVideoInfo videoInfo = video;
            playModel.videoSeriesNum = videoInfo.getAorder();
        }
        PlayRecorder.record(playModel);
        reportVideoPlay(playModel);
    }

    public final void setAutoPlay(boolean autoPlay2) {
        autoPlay = autoPlay2;
    }

    /**
     * refreshData runs on every call, even when the value does not change.
     */
    public final void setUseAnotherSource(boolean value) {
        useAnotherSource = value;
        refreshData();
    }

    public void setLastFragment(boolean last) {
        lastFragment = last;
    }

    public void setRootView(View view) {
        rootView = view;
    }

    protected boolean hasRootView() {
        return rootView != null;
    }

    public View getRootView() {
        return rootView;
    }

    protected void onAlbumLoaded() {
    }

    public boolean isUseAnotherSource() {
        return useAnotherSource;
    }

    /**
     * With the flag set, the site comes from the album's alternate source; otherwise it comes from
     * getSubSrc. Either way album must be non-null.
     */
    protected final String getSiteName() {
        return isUseAnotherSource() ? album.getAnotherSouce().getSite() : album.getSubSrc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.debug("onCreate");
        // A fragment created without a root view removes itself through a fragment transaction,
        // and the subclasses' onCreateView return null in that case.
        if (!hasRootView()) {
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.debug("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        log.debug("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        log.debug("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the runtime class name, so each subclass is tracked as its own page;
        // onResume starts the page and onPause ends it.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }
}
