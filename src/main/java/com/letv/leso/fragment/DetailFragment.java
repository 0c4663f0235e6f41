/*
 * Shows the detail page for one album held in the inherited album field. onCreateView inflates the
 * layout, looks up the child views, attaches click, key and focus listeners, and then calls
 * bindData. bindData clears earlier detail rows, sets the poster, name, description and play
 * count, and dispatches on the numeric category id to one binder. Each binder appends labeled rows
 * through addLabeledRow and addTagView and may set progress text built by buildUpdateText. The
 * first global layout moves focus to the play button, and clicks start playback of a chosen video
 * or open other activities.
 */
package com.letv.leso.fragment;

import com.app.res.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.core.image.ImageLoader;
import com.letv.core.log.Logger;
import com.letv.core.utils.StringUtils;
import com.letv.core.scaleview.ScaleManager;
import com.letv.leso.activity.DetailActivity;
import com.letv.leso.activity.DetailVideoSourceActivity;
import com.letv.leso.activity.MultiScreenPlayActivity;
import com.letv.leso.activity.SearchVideoByVideoActivity;
import com.letv.leso.helper.AreaMapHelper;
import com.letv.leso.utils.DeviceUtils;
import com.letv.leso.utils.DateFormatUtils;
import com.letv.leso.utils.LayoutListenerUtils;
import com.letv.leso.utils.PlatformUtils;
import com.letv.leso.utils.PlayCountFormatter;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.AlbumWebSiteBean;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.model.PvReportModel;

import java.util.List;

public class DetailFragment extends DetailBaseFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private final Logger logger = new Logger("DetailFragment");

    /**
     * Optional. When it is set, the first global layout also posts message 1 to the handler.
     */
    DetailActionCallback actionCallback;

    private View contentView;

    /**
     * Kept package-visible next to btnPlay, although initViews hides this button right after
     * binding its listeners.
     */
    View btnViewByOtherWay;
    View btnPlay;
    private TextView tvPlay;
    private View btnSeries;
    private TextView tvSeries;
    private View btnVideoSource;
    private View btnSearchVideo;

    /**
     * Single status line under the name. Binders reuse it for an alias, a play status or an online
     * date, and bindData hides and clears it first.
     */
    private TextView updateStatusView;

    private TextView tvVideoSource;

    private TextView tvName;

    private TextView tvVideoType;

    private View posterLeftCornerBg;

    /**
     * The rating is split across these two views. The first holds the leading character and the
     * second holds the next two characters.
     */
    private TextView tvScorePart1;
    private TextView tvScorePart2;

    private View posterRightCornerBg;

    private ImageView ivCover;
    private TextView tvUpdateProgress;
    private TextView tvDescription;

    private TextView tvPlayNumber;
    private LinearLayout layoutDetails;

    /**
     * Null-checked on click, so the series button does nothing until a listener is set.
     */
    private OnFragmentEventListener seriesListener;

    /**
     * Guards onGlobalLayout so that focus is requested and message 1 is posted at most once per
     * fragment instance.
     */
    private boolean focusRequested;

    /**
     * Holds this fragment. Message 0 comes from handleFocus and requestRefresh, and message 1
     * comes from the first global layout. DetailHandler does the actual work.
     */
    public final Handler handler = new DetailHandler(this);

    /**
     * Adds a "name: value" row built with the colon string resource. It adds nothing when the
     * value is null or empty, which is why callers can pass optional album fields directly.
     */
    private void addLabeledRow(String name, String value) {
        if (!StringUtils.isEmpty(value))
            addTagView(name + getString(R.string.symbol_colon) + value);
    }

    /**
     * Inflates one tag row into layoutDetails without attaching it, so its LinearLayout params can
     * be adjusted before addView.
     */
    private void addTagView(String content) {
        if (StringUtils.isEmpty(content))
            return;
        TextView row = (TextView) getActivity().getLayoutInflater().inflate(R.layout.layout_detail_detail_tag, layoutDetails, false);

        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) row.getLayoutParams();
        // Child 0 of layoutDetails is kept across rebinds, so the first added row sees a count of
        // 1 and gets no extra margin. Later rows get the scaled dimen_8_66dp gap above them.
        if (layoutDetails.getChildCount() > 1)
            params.topMargin = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelSize
                    (R.dimen.dimen_8_66dp));
        row.setText(content);
        // Each inflated row is scaled on its own, because only the root view was scaled in
        // onCreateView.
        ScaleManager.getInstance().scaleView(row);
        layoutDetails.addView(row);
    }

    /**
     * Does nothing until both the album and the inflated view exist. Otherwise it resets the
     * views, so calling it again rebuilds the detail rows instead of appending to them.
     */
    private void bindData() {
        // display data
        if (null != album && null != contentView) {

            ImageLoader.load(album.getPoster20(), ivCover, null);
            tvName.setText(album.getName());
            // Cleared here because only some category binders write progress text, so stale text
            // from a previous bind must not remain.
            tvUpdateProgress.setText(null);
            tvDescription.setText(album.getDescription());
            tvVideoSource.setText(album.getSiteName());

            // hide search-by-video unless src is "1" and the push flag allows it
            if (!"1".equals(album.getSrc()) || !PlatformUtils.containsFlag(album.getPushFlag(), "420007")) {
                btnSearchVideo.setVisibility(View.GONE);
            }

            // The play number and its prefix are shown only for a count that parses and is
            // non-zero. A value of "0" or a non-numeric value leaves both views as the layout
            // defines them, and the parse exception is swallowed.
            if (!StringUtils.isEmpty(album.getPlayCount())) {
                try {
                    long count = Long.parseLong(album.getPlayCount());
                    if (count != 0) {
                        contentView.findViewById(R.id.tv_play_number_prefix).setVisibility(View.VISIBLE);
                        tvPlayNumber.setText(PlayCountFormatter.format(getActivity(), count));
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }

            updateStatusView.setText(null);
            updateStatusView.setVisibility(View.GONE);
            // Removes from the end down to index 1, so indices stay valid while removing and child
            // 0 survives.
            for (int i = layoutDetails.getChildCount() - 1; i >= 1; i--) {
                layoutDetails.removeViewAt(i);
            }

            // When vType is 180001 this whole block is skipped, so there is no type row and no
            // left corner label. Otherwise categories 3, 20, 22 and 23 get an album type row,
            // category 4 gets a sports type row, and every other category gets the corner label.
            if (!"180001".equals(album.vType)) {
                if (album.getCategoryId().equals(String.valueOf(3)) || album.getCategoryId().equals(String.valueOf(20))
                        || album.getCategoryId().equals(String.valueOf(23))
                        || album.getCategoryId().equals(String.valueOf(22))) {
                    if (!StringUtils.isEmpty(album.getVideoTypeName())) {
                        addLabeledRow(getString(R.string.album_type), album.getVideoTypeName());
                    }
                } else if (album.getCategoryId().equals(String.valueOf(4))) {
                    if (!StringUtils.isEmpty(album.getVideoTypeName())) {
                        addLabeledRow(getString(R.string.sports_type), album.getVideoTypeName());
                    }
                } else {
                    // The AreaMapHelper name for the vType takes precedence. The album's own type
                    // name is used only when the map has no non-empty entry.
                    String mVTypeName = AreaMapHelper.getVideoTypeNames().get(album.vType);
                    if (!StringUtils.isEmpty(mVTypeName)) {
                        tvVideoType.setText(mVTypeName);
                    } else {
                        tvVideoType.setText(album.getVideoTypeName());
                    }
                    posterLeftCornerBg.setVisibility(View.VISIBLE);
                }
            }
            // The order matters here. The label is reset to play, a binder may change it to
            // preview, and an empty or missing video list finally overrides it with no source.
            tvPlay.setText(R.string.play);
            updateRelationSeries();
            // The category id must be a decimal integer string, because parseInt is applied here.
            // Categories without a case fall to bindDefaultInfo.
            int id = Integer.parseInt(album.getCategoryId());
            switch (id) {
                case 1:
                    bindMovieInfo();
                    break;
                case 5:
                    bindTvInfo();
                    break;
                case 11:
                    bindVarietyInfo();
                    break;
                case 2:
                    bindFilmDetails();
                    break;
                case 34:
                    bindAnimeInfo();
                    break;
                case 9:
                    bindSingerInfo();
                    break;
                case 16:
                    bindVarietyDetails();
                    break;
                default:
                    bindDefaultInfo();
                    break;
            }

            if (null == album.getVideoList() || album.getVideoList().size() == 0) {
                tvPlay.setText(R.string.no_source);
            }
        }

    }

    /**
     * Hides the series button when the relation count is empty or "0". Otherwise it shows the
     * count with a films-series wording for category 1 and a generic series wording for every
     * other category.
     */
    private void updateRelationSeries() {
        String count = album.getRelationAlbums();
        if (StringUtils.isEmpty(count) || count.equals("0")) {
            btnSeries.setVisibility(View.GONE);
        } else {
            if (String.valueOf(1).equals(album.getCategoryId())) {
                btnSeries.setVisibility(View.VISIBLE);
                tvSeries.setText(getString(R.string.total_films_series_number, count));
            } else {
                btnSeries.setVisibility(View.VISIBLE);
                tvSeries.setText(getString(R.string.series_total, count));
            }
        }
    }

    /**
     * The rating is split for the corner badge. For example, "8.5" gives "8" in the first part and
     * ".5" in the second. A rating of length 2 fills only the first part.
     */
    public void bindMovieInfo() {
        tvName.setText(album.getName());

        String score = album.getRating();
        if (!StringUtils.isEmpty(score)) {
            tvScorePart1.setText(score.substring(0, 1));
            if (score.length() > 2) {
                tvScorePart2.setText(score.substring(1, 3));
            }
            tvScorePart1.setVisibility(View.VISIBLE);
            tvScorePart2.setVisibility(View.VISIBLE);
            posterRightCornerBg.setVisibility(View.VISIBLE);
        }


        if (!"180001".equals(album.vType)) {
            tvPlay.setText(R.string.preview);
        }

        // display other name
        if (!StringUtils.isEmpty(album.getOtherName())) {
            updateStatusView.setVisibility(View.VISIBLE);
            updateStatusView.setText(getString(R.string.alias_n, album.getOtherName().replace(";", "/")));
        }

        // With both a date and a duration the row reads year, four spaces, then the length, for
        // example the formatted year followed by "120" formatted as minutes. With only a duration,
        // an unlabeled tag is added. With neither, no row is added.
        if (!StringUtils.isEmpty(album.getReleaseDate())) {
            if (!StringUtils.isEmpty(album.getDuration())) {
                addLabeledRow(getString(R.string.years), DateFormatUtils.formatYear(album.getReleaseDate())
                        + "    " + getString(R.string.video_length_n, getString
                        (R.string.n_minutes, album.getDuration())));
            } else {
                addLabeledRow(getString(R.string.years), DateFormatUtils.formatYear(album.getReleaseDate()));
            }
        } else if (!StringUtils.isEmpty(album.getDuration())) {// movie may lack a release date
            addTagView(getString(R.string.video_length_n, getString
                    (R.string.n_minutes, album.getDuration())));
        }
        addLabeledRow(getString(R.string.english_name), album.getEnglishName());
        if (!StringUtils.isEmpty(album.getDirectory())) {
            addLabeledRow(getString(R.string.the_director), album.getDirectory().replace(",", " "));
        }
        if (!StringUtils.isEmpty(album.getStarring())) {
            addLabeledRow(getString(R.string.starring), album.getStarring().replace(",", " "));
        }
        if (!StringUtils.isEmpty(album.getSubCategoryName())) {
            addLabeledRow(getString(R.string.type), album.getSubCategoryName().replace(",", " "));
        }
        addLabeledRow(getString(R.string.country_area), album.getArea());
        // Made visible unconditionally for this category. The btnSeries visibility chosen in
        // updateRelationSeries still applies.
        tvSeries.setVisibility(View.VISIBLE);
    }

    /**
     * Progress text is built here, but outside the alternate-source case buildUpdateText returns
     * "" unless vType is 180001. The play status is shown only while not all episodes are out.
     */
    public void bindVarietyInfo() {
        tvUpdateProgress.setText(buildUpdateText());
        if (!isAllEpisodesAvailable()) {
            if (!StringUtils.isEmpty(album.getPlayStatus())) {
                updateStatusView.setVisibility(View.VISIBLE);
                updateStatusView.setText(album.getPlayStatus());
            }
        }

        addLabeledRow(getString(R.string.english_name), album.getEnglishName());
        if (!StringUtils.isEmpty(album.getStarring())) {
            addLabeledRow(getString(R.string.the_host), album.getStarring().replace(",", " "));
        }
        // The rcompany value wins when it is non-empty, and the record company is the fallback for
        // the same row.
        if (!StringUtils.isEmpty(album.getRcompany())) {
            addLabeledRow(getString(R.string.play_tv), album.getRcompany());
        } else {
            addLabeledRow(getString(R.string.play_tv), album.getRecordCompany());
        }
        if (!StringUtils.isEmpty(album.getSubCategoryName())) {
            addLabeledRow(getString(R.string.type), album.getSubCategoryName().replace(",", " "));
        }
        addLabeledRow(getString(R.string.country_area), album.getArea());

    }

    /**
     * Returns "" whenever no rule applies, so callers can set it directly as text. When
     * useAnotherSource is set, the album's alternate-source bean is used without a null check, so
     * it must be present.
     */
    private String buildUpdateText() {
        String updateText = "";
        if (useAnotherSource) {
            AlbumWebSiteBean bean = album.getAnotherSouce();
            // For categories 11 and 16 the issue number comes from the first video's aorder. The
            // other categories compare current and total episodes, and an empty value on either
            // side yields "".
            if (Integer.parseInt(album.getCategoryId()) == 11 || Integer
                    .parseInt(album.getCategoryId()) == 16) {
                if (bean.getVideoList() != null && bean.getVideoList().size() > 0)
                    updateText = getString(R.string.detail_update_to_n_issue, bean.getVideoList()
                            .get(0).getAorder());
            } else if (StringUtils.isEmpty(bean.getNowEpisodes()) || StringUtils.isEmpty(bean.getEpisodes())) {

            } else {
                if (bean.getNowEpisodes().equals(bean.getEpisodes()))
                    updateText = getString(R.string.all_n_episodes, bean.getEpisodes());
                else {
                    updateText = getString(R.string.update_to_n_episodes_total_n_episodes, bean
                            .getNowEpisodes(), bean.getEpisodes());
                }
            }

        } else {
            // only category 5 (except vType 180002) and vType 180001 show progress
            if (!String.valueOf(5).equals(album.getCategoryId()) && !"180001".equals(album.vType)
                    || String.valueOf(5).equals(album.getCategoryId()) && "180002".equals(album.vType)) {
                return "";
            }

            if ((Integer.parseInt(album.getCategoryId()) == 11) || (Integer
                    .parseInt(album.getCategoryId()) == 16)) {
                // The first video's non-empty aorder is preferred. Otherwise nowEpisodes is used
                // unless it is empty or "0".
                if (album.getVideoList() != null && album.getVideoList().size() != 0 && !StringUtils
                        .isEmpty(album.getVideoList().get(0).getAorder())) {
                    updateText = getString(R.string.detail_update_to_n_issue, album.getVideoList()
                            .get(0).getAorder());
                } else if (!StringUtils.isEmpty(album.getNowEpisodes()) && !album.getNowEpisodes()
                        .equals("0")) {
                    updateText = getString(R.string.detail_update_to_n_issue, album.getNowEpisodes());
                }
            } else {
                // For example, now "40" and total "40" gives the all-episodes text, now "0" gives
                // "", and now "12" with total "40" gives the update-to-12-of-40 text. An empty
                // value on either side leaves "".
                if (!StringUtils.isEmpty(album.getNowEpisodes()) && !StringUtils.isEmpty(album.getEpisodes())) {
                    if (album.getNowEpisodes().equals(album.getEpisodes())) {
                        // 总共xxx
                        updateText = getString(R.string.all_n_episodes, album.getEpisodes());
                    } else if (album.getNowEpisodes().equals("0")) {
                        updateText = "";
                    } else {
                        // 更新至xx 共xx
                        updateText = getString(R.string.update_to_n_episodes_total_n_episodes, album
                                .getNowEpisodes(), album.getEpisodes());
                    }
                }
            }
        }
        return updateText;
    }


    private void bindFilmDetails() {
        tvName.setText(album.getName());

        // bindData already set the label to play, so only non-180001 albums switch it to preview.
        if (!"180001".equals(album.vType)) {
            tvPlay.setText(R.string.preview);
        }

        // Progress is built only for vType 180001. Because this category is not 5, buildUpdateText
        // would return "" for any other vType unless the alternate source is used.
        if ("180001".equals(album.vType)) {
            tvUpdateProgress.setText(buildUpdateText());
        }

        if (!isAllEpisodesAvailable()) {
            if (!StringUtils.isEmpty(album.getPlayStatus())) {
                updateStatusView.setVisibility(View.VISIBLE);
                updateStatusView.setText(album.getPlayStatus());
            }
        }

        if (!StringUtils.isEmpty(album.getReleaseDate())) {
            addLabeledRow(getString(R.string.years), DateFormatUtils.formatYear(album
                    .getReleaseDate()));
        }
        addLabeledRow(getString(R.string.english_name), album.getEnglishName());
        if (!StringUtils.isEmpty(album.getDirectory())) {
            addLabeledRow(getString(R.string.the_director), album.getDirectory().replace(",", " "));
        }
        if (!StringUtils.isEmpty(album.getStarring())) {
            addLabeledRow(getString(R.string.starring), album.getStarring().replace(",", " "));
        }
        if (!StringUtils.isEmpty(album.getSubCategoryName())) {
            addLabeledRow(getString(R.string.type), album.getSubCategoryName().replace(",", " "));
        }
        addLabeledRow(getString(R.string.country_area), album.getArea());
    }

    /**
     * Same steps as bindVarietyInfo, and used for category 16.
     */
    private void bindVarietyDetails() {
        tvUpdateProgress.setText(buildUpdateText());
        if (!isAllEpisodesAvailable()) {
            if (!StringUtils.isEmpty(album.getPlayStatus())) {
                updateStatusView.setVisibility(View.VISIBLE);
                updateStatusView.setText(album.getPlayStatus());
            }
        }
        addLabeledRow(getString(R.string.english_name), album.getEnglishName());
        if (!StringUtils.isEmpty(album.getStarring())) {
            addLabeledRow(getString(R.string.the_host), album.getStarring().replace(",", " "));
        }
        if (!StringUtils.isEmpty(album.getRcompany())) {
            addLabeledRow(getString(R.string.play_tv), album.getRcompany());
        } else {
            addLabeledRow(getString(R.string.play_tv), album.getRecordCompany());
        }
        if (!StringUtils.isEmpty(album.getSubCategoryName())) {
            addLabeledRow(getString(R.string.type), album.getSubCategoryName().replace(",", " "));
        }
        addLabeledRow(getString(R.string.country_area), album.getArea());
    }

    public void bindTvInfo() {
        tvName.setText(album.getName());
        tvUpdateProgress.setText(buildUpdateText());
        // Only vType 180002 switches the label to preview. That vType also makes buildUpdateText
        // return "" for category 5 unless the alternate source is used.
        if ("180002".equals(album.vType)) {
            tvPlay.setText(R.string.preview);
        }
        if (!isAllEpisodesAvailable()) {
            if (!StringUtils.isEmpty(album.getPlayStatus())) {
                updateStatusView.setVisibility(View.VISIBLE);
                updateStatusView.setText(album.getPlayStatus());
            }
        }
        // Added unconditionally. addLabeledRow drops the row if the formatted year comes back
        // empty.
        addLabeledRow(getString(R.string.years), DateFormatUtils
                .formatYear(album.getReleaseDate()));
        addLabeledRow(getString(R.string.english_name), album.getEnglishName());
        if (!StringUtils.isEmpty(album.getFitAge())) {
            addLabeledRow(getString(R.string.suited_age), album.getFitAge().replace(",", " "));
        }
        if (!StringUtils.isEmpty(album.getDirectory())) {
            addLabeledRow(getString(R.string.detail_original), album.getDirectory().replace(",", " "));
        }
        if (!StringUtils.isEmpty(album.getActorName())) {
            addLabeledRow(getString(R.string.detail_voice_actor), album.getActorName().replace(",", " "));
        }
        if (!StringUtils.isEmpty(album.getSubCategoryName())) {
            addLabeledRow(getString(R.string.type), album.getSubCategoryName().replace(",", " "));
        }
        addLabeledRow(getString(R.string.country_area), album.getArea());
    }

    public void bindAnimeInfo() {
        tvName.setText(album.getName());
        tvUpdateProgress.setText(buildUpdateText());
        if (!isAllEpisodesAvailable()) {
            if (!StringUtils.isEmpty(album.getPlayStatus())) {
                updateStatusView.setVisibility(View.VISIBLE);
                updateStatusView.setText(album.getPlayStatus());
            }
        }

        addLabeledRow(getString(R.string.years), DateFormatUtils
                .formatYear(album.getReleaseDate()));
        addLabeledRow(getString(R.string.english_name), album.getEnglishName());
        addLabeledRow(getString(R.string.country_area), album.getArea());
        if (!StringUtils.isEmpty(album.getSubCategoryName())) {
            addLabeledRow(getString(R.string.type), album.getSubCategoryName().replace(",", " "));
        }
    }

    /**
     * Fallback for categories with no dedicated binder. The release date goes into the status line
     * as a full date instead of a year row, and a tag row is added.
     */
    public void bindDefaultInfo() {
        tvName.setText(album.getName());

        if (!StringUtils.isEmpty(album.getReleaseDate())) {
            updateStatusView.setVisibility(View.VISIBLE);
            updateStatusView.setText(getString(R.string.online_date) +
                    getString(R.string.symbol_colon) +
                    DateFormatUtils.formatDate(album.getReleaseDate()));
        }

        addLabeledRow(getString(R.string.english_name), album.getEnglishName());
        if (!StringUtils.isEmpty(album.getSubCategoryName())) {
            addLabeledRow(getString(R.string.type), album.getSubCategoryName().replace(",", " "));
        }
        addLabeledRow(getString(R.string.tag), album.getTag());
        addLabeledRow(getString(R.string.country_area), album.getArea());
    }

    public void bindSingerInfo() {
        tvName.setText(album.getName());
        addLabeledRow(getString(R.string.years), DateFormatUtils.formatYear(album.getReleaseDate()));
        addLabeledRow(getString(R.string.english_name), album.getEnglishName());
        if (!StringUtils.isEmpty(album.getStarring())) {
            addLabeledRow(getString(R.string.singer), album.getStarring().replace(",", " "));
        }
        addLabeledRow(getString(R.string.country_area), album.getArea());
    }

    /**
     * True only when nowEpisodes is non-empty and equal to the total. Binders use it to suppress
     * the play status once every episode is out.
     */
    private boolean isAllEpisodesAvailable() {
        return !StringUtils.isEmpty(album.getNowEpisodes())
                && album.getNowEpisodes().equals(album.getEpisodes());
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.detail_detail);
    }

    @Override
    protected void refreshData() {
        // Only categories 5, 2, 11 and 34 recompute their progress text here. The rest of the
        // bound view is left as bindData built it.
        if (Integer.parseInt(album.getCategoryId()) == 5
                || Integer.parseInt(album.getCategoryId()) == 2
                || Integer.parseInt(album.getCategoryId()) == 11
                || Integer.parseInt(album.getCategoryId()) == 34) {
            tvUpdateProgress.setText(buildUpdateText());
        }
    }

    public void setActionCallback(DetailActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setSeriesListener(OnFragmentEventListener seriesListener) {
        this.seriesListener = seriesListener;
    }

    /**
     * Writes straight to the view, so it must be called after onCreateView has run initViews.
     * Otherwise tvVideoSource is still null.
     */
    public void setSiteName(String siteName) {
        tvVideoSource.setText(siteName);
    }

    @Override
    public boolean handleFocus(FocusDirection direction) {
        // Always reports the focus as handled and leaves the work to the handler's message 0.
        handler.sendEmptyMessage(0);
        return true;
    }

    @Override
    public int getGridWidth(Context context) {
        return ScaleManager.getInstance().scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_1145dp));
    }

    @Override
    public void reportPageView() {
        PvReportModel report = PvReportBuilder.getInstance().build(false, "6640006", null);
        ReportSender.getInstance().send(report);
    }

    public void requestRefresh() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each button is told apart by its view id. Any view id without a branch is ignored.
        if (v.getId() == R.id.btn_play) {
            logger.debug("goto play page");
            playSelectedSource();
        } else if (v.getId() == R.id.btn_series) {
            if (seriesListener != null) {
                seriesListener.focusRelatedFragment();
            }
        } else if (v.getId() == R.id.btn_view_by_other_way) {
            startActivity(new Intent(getActivity(), MultiScreenPlayActivity.class));
        } else if (v.getId() == R.id.btn_video_source) {
            Intent intent = new Intent(getActivity(), DetailVideoSourceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("detail_id", album.getAid());
            bundle.putString("selected_site", getSiteName());
            bundle.putString("detail_src", album.getSrc());
            bundle.putString("detail_title", album.getName());
            intent.putExtras(bundle);
            // Started through the hosting activity with request code 1000, so the result goes to
            // that activity's onActivityResult and not to this fragment.
            getActivity().startActivityForResult(intent, 1000);
        } else if (v.getId() == R.id.btn_search_video) {
            Intent intent = new Intent(getActivity(), SearchVideoByVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("detail_id", album.getAid());
            bundle.putString("detail_title", album.getName());
            intent.putExtras(bundle);
            this.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no root view, nothing is inflated and contentView stays null. bindData and initViews
        // must not run in that case.
        if (!hasRootView()) {
            return null;
        }
        logger.debug("onCreateView");
        contentView = inflater.inflate(R.layout.fragment_detail, container, false);
        ScaleManager.getInstance().scaleView(contentView);

        initViews();
        bindKeyListeners();
        bindFocusListeners();
        bindData();
        return contentView;
    }

    /**
     * Every lookup assumes the fragment_detail layout contains these ids. The global layout
     * listener registered here is removed after the first layout or in onDestroyView.
     */
    private void initViews() {
        btnViewByOtherWay = contentView.findViewById(R.id.btn_view_by_other_way);
        btnPlay = contentView.findViewById(R.id.btn_play);
        btnSeries = contentView.findViewById(R.id.btn_series);

        tvName = (TextView) contentView.findViewById(R.id.tv_name);
        ivCover = (ImageView) contentView.findViewById(R.id.iv_cover);
        tvUpdateProgress = (TextView) contentView.findViewById(R.id.tv_update_progress);
        tvDescription = (TextView) contentView.findViewById(R.id.tv_description);
        layoutDetails = (LinearLayout) contentView.findViewById(R.id.layout_details);

        updateStatusView = (TextView) contentView.findViewById(R.id.tv_update_status);
        tvPlayNumber = (TextView) contentView.findViewById(R.id.tv_play_number);
        tvPlay = (TextView) contentView.findViewById(R.id.tv_play);
        tvSeries = (TextView) contentView.findViewById(R.id.tv_series);

        btnVideoSource = contentView.findViewById(R.id.btn_video_source);
        // The video source button is removed from layout when the device reports that video source
        // is not enabled.
        if (!DeviceUtils.isVideoSourceEnabled()) {
            btnVideoSource.setVisibility(View.GONE);
        }

        btnSearchVideo = contentView.findViewById(R.id.btn_search_video);

        btnSearchVideo.setOnClickListener(this);
        btnVideoSource.setOnClickListener(this);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        btnSeries.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnViewByOtherWay.setOnClickListener(this);


        posterLeftCornerBg = contentView.findViewById(R.id.poster_left_up_corner_bg);
        tvVideoType = (TextView) contentView.findViewById(R.id.detail_vtype);
        tvScorePart1 = (TextView) contentView.findViewById(R.id.detail_score_part1);
        tvScorePart2 = (TextView) contentView.findViewById(R.id.detail_score_part2);

        posterRightCornerBg = contentView.findViewById(R.id.poster_right_up_corner_bg);
        tvVideoSource = (TextView) contentView.findViewById(R.id.video_source);


        // Hidden after its click listener is set, so it cannot be clicked or focused unless
        // something makes it visible again.
        btnViewByOtherWay.setVisibility(View.GONE);
    }

    /**
     * One shared DetailKeyListener serves all five buttons.
     */
    private void bindKeyListeners() {
        DetailKeyListener detailKeyListener = new DetailKeyListener(this);
        btnPlay.setOnKeyListener(detailKeyListener);
        btnSearchVideo.setOnKeyListener(detailKeyListener);
        btnSeries.setOnKeyListener(detailKeyListener);
        btnVideoSource.setOnKeyListener(detailKeyListener);
        btnViewByOtherWay.setOnKeyListener(detailKeyListener);

        // Pressing up from the play button moves focus to the base fragment's root view.
        btnPlay.setNextFocusUpId(rootView.getId());
    }

    private void bindFocusListeners() {
        DetailFocusListener listener = new DetailFocusListener(this);
        btnViewByOtherWay.setOnFocusChangeListener(listener);
        btnPlay.setOnFocusChangeListener(listener);
        btnSeries.setOnFocusChangeListener(listener);
        btnVideoSource.setOnFocusChangeListener(listener);
        btnSearchVideo.setOnFocusChangeListener(listener);
    }

    /**
     * With the alternate source, the first video of its list is played. Otherwise, for src "1",
     * the first video whose type is "1" is preferred, with the first video of the list as
     * fallback. For example, types ["2","1"] pick the second entry. If nothing is found, nothing
     * is played.
     */
    private void playSelectedSource() {
        DetailVideoInfo video = null;
        if (useAnotherSource) {
            List<DetailVideoInfo> videos = album.getAnotherSouce().getVideoList();
            if (videos != null && videos.size() > 0) {
                video = videos.get(0);
            }
        } else {
            List<DetailVideoInfo> videos = album.getVideoList();
            // for src "1", prefer the first video whose type is "1"
            if (videos != null && "1".equals(album.getSrc())) {
                for (DetailVideoInfo videoInfo : videos) {
                    if ("1".equals(videoInfo.getVideoType())) {
                        video = videoInfo;
                        break;
                    }
                }
            }
            if (null == video && videos != null && videos.size() > 0) {
                video = videos.get(0);
            }
        }
        if (video != null) {
            playVideo(video, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener again in case the view is destroyed before any global layout has
        // fired.
        LayoutListenerUtils.removeGlobalLayoutListener(contentView, this);
    }

    @Override
    public void onGlobalLayout() {
        // Runs once, after the first layout pass, when the play button can take focus. It then
        // unregisters itself so later layouts do not steal focus back.
        if (!focusRequested) {
            focusRequested = true;
            btnPlay.requestFocus();
            if (null != actionCallback) {
                handler.sendEmptyMessage(1);
            }
            LayoutListenerUtils.removeGlobalLayoutListener(contentView, this);
        }
    }

    @Override
    public void onResume() {
        logger.debug("onResume");
        super.onResume();
        // The host must be a DetailActivity, because getActivity is cast to it here.
        DetailActivity activity = (DetailActivity) getActivity();
        if (activity != null && album == null) {
        }
    }
}
