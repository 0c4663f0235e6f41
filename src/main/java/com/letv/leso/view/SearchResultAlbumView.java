/*
 * Fills one search-result card from a SearchResultModel: a poster or logo, a category label, a
 * title, an optional video-type badge and up to three detail lines. setSearchResultModel first
 * resets every child, because the same instance is rebound to different models. It then dispatches
 * on the model's data type to bindStarWorks, bindSpecialTopic or bindLiveInfo, or otherwise on its
 * category id to private helpers that each fill one TextView. The helpers write only non-blank
 * text, so anything they skip keeps its reset value. Child views are looked up in onFinishInflate,
 * which must run before any binding, and onTextLayout shrinks the card when the title wraps.
 */
package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleLinearLayout;
import com.letv.core.utils.StringUtils;
import com.letv.leso.R;
import com.letv.leso.helper.AreaMapHelper;
import com.letv.leso.model.Game;
import com.letv.leso.model.ProgramInfo;
import com.letv.leso.model.SearchLive;
import com.letv.leso.model.SearchResultModel;
import com.letv.leso.model.VideoStarInfo;
import com.letv.leso.utils.DateFormatUtils;
import com.letv.leso.utils.DefaultPosters;
import com.letv.leso.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchResultAlbumView extends ScaleLinearLayout implements OnLayoutListener {

    private PosterView posterView;
    private PosterView logoView;
    private TextView categoryText;
    private TextView typeText;
    private View typeBgView;
    private LayoutedTextView titleView;
    private TextView detailLine1;
    private TextView detailLine2;
    private TextView detailLine3;
    /**
     * The three detail TextViews in display order; its length of three is the cap on every loop
     * that fills detail lines.
     */
    private TextView[] detailLines;
    /**
     * Spacer that onTextLayout hides along with detailLine3 when the title wraps;
     * setSearchResultModel makes it visible again on each binding.
     */
    private View paddingView;

    /**
     * Model of the current binding, replaced on each setSearchResultModel call and read by every
     * bind and set helper below.
     */
    private SearchResultModel model;

    public SearchResultAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Live entries use the logo view instead of the poster and never show the type badge; with a
     * null SearchLive only these resets are applied, leaving title, category and detail lines as
     * setSearchResultModel left them.
     */
    private void bindLiveInfo() {
        logoView.setVisibility(View.VISIBLE);
        posterView.setVisibility(View.GONE);
        SearchLive model = this.model.getSearchLive();
        typeText.setText(null);
        typeBgView.setVisibility(View.GONE);
        if (model != null) {
            logoView.setPosterUrl(model.getImgUrl());
            int liveType = model.getType();
            // Type 2 titles come from getNameCn; every other type uses getGameName.
            if (liveType == 2) {
                titleView.setText(model.getNameCn());
            } else {
                titleView.setText(model.getGameName());
            }

            if (liveType == 2) {
                // For type 2, source ids "5" and "7" get the carousel label and any other id,
                // including null, gets the satellite label.
                if (!"5".equals(model.getSourceId()) && !"7".equals(model.getSourceId())) {
                    categoryText.setText(R.string.satellite_television);
                } else {
                    categoryText.setText(R.string.carousel_desk);
                }
            } else if (liveType == 5 || liveType == 4) {
                // broadcast
                categoryText.setText(R.string.broadcast_live);
            } else if (liveType == 3) {
                // sport
                categoryText.setText(R.string.sports_live);
            } else {
                categoryText.setText(null);
            }

            // Types 3, 4 and 5 list games; all other types list programs. An empty or null list
            // returns early with the detail lines left blank.
            if (liveType == 4 || liveType == 5 || liveType == 3) {
                // vs
                if (model.getGames() == null || model.getGames().size() == 0) {
                    return;
                }

                List<Game> games = model.getGames();
                List<Game> gameCopy = new ArrayList<Game>();
                int index = 0;
                // Collects, in list order, at most three games whose stage is "1" or "2", skipping
                // all others.
                while (gameCopy.size() < detailLines.length && index < games.size()) {
                    Game g = games.get(index);
                    index++;
                    if (!"2".equals(g.getStage()) && !"1".equals(g.getStage())) {
                        continue;
                    }
                    gameCopy.add(g);
                }
                // Fallback when too few games qualified: with five games whose stages are
                // 3,3,3,1,2, the loop keeps only games 4 and 5, so this branch instead shows the
                // last three, games 3 to 5. With fewer than three games in total, all of them are
                // shown regardless of stage.
                if (gameCopy.size() < detailLines.length && games.size() >= detailLines.length) {
                    // subList returns a view backed by games rather than a copy; it is only read
                    // here.
                    gameCopy = games.subList(games.size() - detailLines.length, games.size());
                } else if (games.size() < detailLines.length) {
                    gameCopy.clear();
                    gameCopy.addAll(games);
                }
                // Lines past the end of gameCopy are skipped and keep the null text set during the
                // reset.
                for (int i = 0; i < detailLines.length; i++) {
                    if (i >= gameCopy.size()) {
                        continue;
                    }
                    Game g = gameCopy.get(i);
                    StringBuilder sb = new StringBuilder();
                    // Each line begins with the formatted play date and the display start time,
                    // separated by spaces.
                    sb.append(DateFormatUtils.formatPlayDate(g.getPlayDate())).append(" ").append(g.getDisplayStartTime()).append(" ");
                    if ("1".equals(g.getIsVs())) {
                        // vs
                        if ("3".equals(g.getStage()) || "2".equals(g.getStage())) {
                            sb.append(getContext().getString(R.string.game_score, g.getHomeTeam(), g.getHomeScore(), g.getGuestScore(), g.getGuestTeam()));
                        } else {
                            sb.append(getContext().getString(R.string.game_vs_not_start, g.getHomeTeam(), g.getGuestTeam()));
                        }
                    } else {
                        // event
                        sb.append(g.getTitle());
                    }
                    detailLines[i].setText(sb.toString());
                }
            } else {
                // channel programs
                if (model.getProgramInfos() == null || model.getProgramInfos().size() == 0) {
                    return;
                }
                List<ProgramInfo> programs = model.getProgramInfos();
                // Shows the first three programs in list order as date, start time and title.
                for (int i = 0; i < detailLines.length; i++) {
                    if (i >= programs.size()) {
                        continue;
                    }
                    ProgramInfo pi = programs.get(i);
                    StringBuilder sb = new StringBuilder();
                    sb.append(DateFormatUtils.formatPlayDate(pi.getPlayDate())).append(" ").append(pi.getDisplayStartTime()).append(" ").append(pi.getTitle());
                    detailLines[i].setText(sb.toString());
                }
            }
        }
    }

    /**
     * Joins every actor value with a trailing space, in the HashMap's unspecified iteration order,
     * and sets the text only if the result is not blank.
     */
    private void setActorText(VideoStarInfo info, TextView view) {
        HashMap<String, String> actor = info.getActor();
        if (actor != null) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> map : actor.entrySet()) {
                builder.append(map.getValue() + " ");
            }
            String actorText = builder.toString();
            if (!StringUtils.isBlank(actorText)) {
                view.setText(String.format(getResources().getString(R.string.jiabing_format), actorText));
            }
        }
    }

    /**
     * Topic cards always use image entry 1 for the poster and fill the detail lines from a
     * semicolon-separated name list.
     */
    private void bindSpecialTopic() {
        typeText.setText(null);
        typeBgView.setVisibility(View.GONE);
        categoryText.setText(R.string.special_topic);
        titleView.setText(model.getName());
        posterView.setPosterUrl(ImageUrlUtils.getImageUrl(model.images, 1));
        String[] separated = null;
        // The album name list takes priority; the video name list is used only when the album list
        // is empty. Only the first three entries are shown.
        if (!StringUtils.isEmpty(model.getAlbumNameList())) {
            separated = model.getAlbumNameList().split(";");
        } else if (!StringUtils.isEmpty(model.getVideoNameList())) {
            separated = model.getVideoNameList().split(";");
        }
        if (separated != null) {
            for (int i = 0; i < detailLines.length && i < separated.length; i++) {
                detailLines[i].setText(separated[i]);
            }
        }
    }

    /**
     * The total must be a decimal integer string, since parseInt throws otherwise. A total of "0"
     * clears the line, and a blank total leaves it untouched.
     */
    private void setEpisodeText(TextView view) {
        String episodes = model.getEpisodes();
        String nowEpisodes = model.getNowEpisodes();
        if (!StringUtils.isBlank(episodes)) {
            if (Integer.parseInt(episodes) == 0) {
                view.setText(null);
            } else {
                // With total "30" and now "12", the total-and-update format is used; with now
                // equal to "30", blank or "0", only the total is shown.
                if (episodes.equals(nowEpisodes) || StringUtils.isBlank(nowEpisodes) || nowEpisodes.equals("0")) {
                    view.setText(String.format(getResources().getString(R.string.dianshiju_total_jishu), episodes));
                } else {
                    view.setText(String.format(getResources().getString(R.string.dianshiju_total_jishu_and_update), episodes, nowEpisodes));
                }
            }
        }
    }

    /**
     * Prefers the sub-name and falls back to the name, both wrapped in the highlight format; if
     * both are blank, the view is left unchanged.
     */
    private void setSubNameText(VideoStarInfo info, TextView view) {
        String subName = info.getSubName();
        if (!StringUtils.isBlank(subName)) {
            view.setText(getContext().getString(R.string.highlight, subName));
        } else {
            if (!StringUtils.isBlank(info.getName())) {
                view.setText(getContext().getString(R.string.highlight, info.getName()));
            }
        }
    }

    /**
     * Poster fallback order: postS1, postS2, postS3, then image entry 1.
     */
    private void bindStarWorks() {
        // set poster
        if (!StringUtils.isBlank(model.getPostS1())) {
            posterView.setPosterUrl(model.getPostS1());
        } else if (!StringUtils.isBlank(model.getPostS2())) {
            posterView.setPosterUrl(model.getPostS2());
        } else if (!StringUtils.isBlank(model.getPostS3())) {
            posterView.setPosterUrl(model.getPostS3());
        } else {
            posterView.setPosterUrl(ImageUrlUtils.getImageUrl(model.images, 1));
        }
        titleView.setText(model.getName());
        categoryText.setText(R.string.category_mingxing);

        if (model.works != null) {
            // Shows the first three works' names; if works is null, the lines stay empty.
            for (int i = 0; i < detailLines.length; i++) {
                if (i < model.works.size()) {
                    detailLines[i].setText(getContext().getString(R.string.star_works, model.works.get(i).name));
                }
            }
        }
    }

    /**
     * Writes nothing when the release date is blank; otherwise formats it through
     * DateFormatUtils.formatYear.
     */
    private void setReleaseYear(TextView view) {
        if (!StringUtils.isBlank(model.getReleaseDate())) {
            view.setText(getContext().getString(R.string.work_year, DateFormatUtils.formatYear(model.getReleaseDate())));
        }
    }

    /**
     * Builds one space-separated tag line from the area, up to two subcategories and the 4K and 3D
     * stream markers.
     */
    private void setTags(TextView view) {
        // 地区
        StringBuilder builder = new StringBuilder();
        String area = model.getAreaName();
        if (!StringUtils.isBlank(area) && !area.equals(getContext().getString(R.string.other))) {
            builder.append(area + " ");
        }
        // 类型，每个类型间用一个空格分开。最多显示2个类型。
        String[] subcate = model.getSubCategoryName().split(",");
        for (int i = 0; i < 2 && i < subcate.length; i++) {
            if (!subcate[i].equals(getContext().getString(R.string.other))) {
                builder.append(subcate[i]).append(" ");
            }
        }
        // 高清
        String playStream = model.getPlayStreams();
        if (!StringUtils.isBlank(playStream)) {
            // Plain substring checks on the stream list; both labels are appended when both
            // markers are present.
            if (playStream.contains("4k")) {
                builder.append(getContext().getString(R.string.fouth_k));
            }
            if (playStream.contains("3d")) {
                builder.append(getContext().getString(R.string.three_d));
            }
        }

        String tags = builder.toString();
        if (!StringUtils.isBlank(tags)) {
            view.setText(String.format(getResources().getString(R.string.tag_format), tags));
        }
    }

    /**
     * Lists at most one director first, then up to three more names whose source depends on the
     * category id, and sets nothing if the result is blank.
     */
    private void setStarring(TextView view) {
        StringBuilder builder = new StringBuilder();
        // 1.优先导演
        if (model.getDirectory() != null) {
            for (Map.Entry<String, String> directory : model.getDirectory().entrySet()) {
                builder.append(directory.getValue() + " ");
                // Stops after the first entry of the director map, whose iteration order is the
                // map's own.
                break;// 只显示一个导演
            }

        }
        //2优先主创
        if (model.getCategoryId() == 2 || model.getCategoryId() == 1) {
            // 主创或者一般主演最多显示3个
            ArrayList<HashMap<String, String>> starArray = model.getStarring();
            if (starArray != null && starArray.size() > 0) {
                int count = 0;
                for (HashMap<String, String> starMap : starArray) {
                    for (Map.Entry<String, String> star : starMap.entrySet()) {
                        // This break leaves only the inner map loop, but once count reaches three,
                        // every later map breaks immediately, so the cap of three holds across all
                        // maps.
                        if (count >= 3) {
                            break;
                        }
                        String actorName = star.getValue();
                        // Skips a name already present as a substring of the builder, so a star
                        // who also directs is not listed twice. The three-name count covers only
                        // names actually appended.
                        if (builder.indexOf(actorName) < 0) {
                            builder.append(actorName + " ");
                            count++;
                        }
                    }
                }
            }
        } else if (model.getCategoryId() == 5) {
            // Category 5 takes the first three actor values in key-iteration order, without the
            // duplicate check.
            HashMap<String, String> actor = model.actor;
            if (actor != null) {
                Iterator<String> keys = actor.keySet().iterator();
                int i = 0;
                while (keys.hasNext() && i < 3) {
                    builder.append(actor.get(keys.next())).append(" ");
                    i++;
                }
            }
        }
        // 最多显示3个主演，不够3个则有几个显示几个。用一个空格空开
        String extra = builder.toString();
        if (!StringUtils.isBlank(extra)) {
            view.setText(String.format(getResources().getString(R.string.zhuchuang), extra));
        }
    }


    /**
     * A blank vType or "180001" hides the badge. Any other value is looked up in the shared name
     * map first and then falls back to the model's own name.
     */
    private void setVideoType(TextView view) {
        if (StringUtils.isBlank(model.vType) || model.vType.equals("180001")) {
            //不显示正片
            view.setText(null);
            typeBgView.setVisibility(View.GONE);
        } else {
            HashMap<String, String> name = AreaMapHelper.getVideoTypeNames();
            String videoTypeName = null;
            if (name != null) {
                videoTypeName = name.get(model.vType);
            }
            if (StringUtils.isBlank(videoTypeName)) {
                videoTypeName = model.getVideoTypeName();
            }
            // Also rejects the literal text "null"; if no usable name is found, the badge stays
            // hidden and empty from the reset.
            if (!StringUtils.isBlank(videoTypeName) && !videoTypeName.equalsIgnoreCase("null")) {
                view.setText(videoTypeName);
                typeBgView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain all of these ids; each cast assumes the matching view class.
        posterView = (PosterView) findViewById(R.id.search_result_poster);
        logoView = (PosterView) findViewById(R.id.search_result_logo);
        categoryText = (TextView) findViewById(R.id.search_result_category);
        typeText = (TextView) findViewById(R.id.search_result_type);
        typeBgView = findViewById(R.id.search_result_type_bg);
        titleView = (LayoutedTextView) findViewById(R.id.search_result_title);
        detailLine1 = (TextView) findViewById(R.id.search_result_details_line1);
        detailLine2 = (TextView) findViewById(R.id.search_result_details_line2);
        detailLine3 = (TextView) findViewById(R.id.search_result_details_line3);
        detailLines = new TextView[]{detailLine1, detailLine2, detailLine3};
        paddingView = findViewById(R.id.search_result_padding_view);
        posterView.setDefaultPoster(DefaultPosters.getAlbumPoster());
        logoView.setDefaultPoster(null);
        // Only the title reports layout, so onTextLayout is called for it alone.
        titleView.setOnLayoutListener(this);
    }

    /**
     * Entry point for each (re)binding. The resets below undo everything any earlier binding or
     * onTextLayout may have changed before the new model is applied.
     */
    public void setSearchResultModel(SearchResultModel searchResultModel) {
        model = searchResultModel;

        setAlpha(1);
        // recover
        paddingView.setVisibility(View.VISIBLE);
        detailLine3.setVisibility(View.VISIBLE);

        typeText.setText(null);
        typeBgView.setVisibility(View.GONE);
        // Clears the image and URL left from the previous model before a new poster URL is set.
        posterView.setImageBitmap(null);
        logoView.setImageBitmap(null);
        posterView.setPosterUrl("");
        posterView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        for (TextView to : detailLines) {
            to.setText(null);
        }

        // Data types 3, 4 and -2 have dedicated binders and return before the category-based path.
        if (model.getDataType() == 3) {
            bindStarWorks();
            return;
        }
        if (model.getDataType() == 4) {
            bindSpecialTopic();
            return;
        }
        if (model.getDataType() == -2) {
            bindLiveInfo();
            return;
        }

        // set category name
        String categoryName = model.getCategoryName();
        if (!StringUtils.isBlank(categoryName)) {
            categoryText.setText(categoryName);
        } else {
            categoryText.setText(null);
        }
        // set title
        String title = model.getName();
        if (!StringUtils.isBlank(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(null);
        }

        // set poster
        if (!StringUtils.isBlank(model.getPoster20())) {
            posterView.setPosterUrl(model.getPoster20());
        } else if (!StringUtils.isBlank(model.getPostS1())) {
            posterView.setPosterUrl(model.getPostS1());
        } else if (!StringUtils.isBlank(model.getPostS2())) {
            posterView.setPosterUrl(model.getPostS2());
        } else if (!StringUtils.isBlank(model.getPostS3())) {
            posterView.setPosterUrl(model.getPostS3());
        } else {
            posterView.setPosterUrl(ImageUrlUtils.getImageUrl(model.images, 1));
        }

        // set detail
        switch (model.getCategoryId()) {
            case 1:
                setVideoType(typeText);
                setReleaseYear(detailLine1);
                setStarring(detailLine2);
                setTags(detailLine3);
                break;
            case 2:
                setVideoType(typeText);
                // For category 2, vType "180001" shows the episode count first; any other type
                // shows the subtitle as the third line.
                if ("180001".equals(model.vType)) {
                    //连续剧出集数
                    setEpisodeText(detailLine1);
                    setStarring(detailLine2);
                    setTags(detailLine3);
                } else {
                    setStarring(detailLine1);
                    setTags(detailLine2);
                    if (!StringUtils.isBlank(model.getSubTitle())) {
                        detailLine3.setText(getContext().getString(R.string.highlight, model.getSubTitle()));
                    }
                }
                break;
            case 5:
                setVideoType(typeText);
                // 综艺预告
                if ("180002".equals(model.vType)) {
                    // 主创或者一般主演最多显示3个
                    setStarring(detailLine1);
                    setTags(detailLine2);
                    if (!StringUtils.isBlank(model.getSubTitle())) {
                        detailLine3.setText(getContext().getString(R.string.highlight, model.getSubTitle()));
                    }
                } else {
                    setEpisodeText(detailLine1);
                    setStarring(detailLine2);
                    setTags(detailLine3);
                }
                break;
            case 11:
                List<VideoStarInfo> mVideoInfoList = model.getVideoList();
                if (mVideoInfoList != null && mVideoInfoList.size() > 0) {
                    VideoStarInfo info = mVideoInfoList.get(0);
                    // Uses the first video only. Its episode count wins unless it is blank or "0",
                    // and then aorder is used.
                    if (!StringUtils.isBlank(info.getEpisodes()) && !info.getEpisodes().equals("0")) {
                        detailLine1.setText(getContext().getString(R.string.newest_episode, info.getEpisodes()));
                    } else if (!StringUtils.isBlank(info.getAorder())) {
                        detailLine1.setText(getContext().getString(R.string.newest_episode, info.getAorder()));
                    }
                    setSubNameText(info, detailLine2);
                    setActorText(info, detailLine3);
                }
                break;
            case 16:

                List<VideoStarInfo> mChildrenVideoInfoList = model.getVideoList();
                if (mChildrenVideoInfoList != null && mChildrenVideoInfoList.size() > 0) {
                    VideoStarInfo info = mChildrenVideoInfoList.get(0);
                    if (!StringUtils.isBlank(info.getAorder())) {
                        detailLine1.setText(String.format(getResources().getString(R.string.newest_episode), info.getAorder()));
                    }
                    setSubNameText(info, detailLine2);
                    setActorText(info, detailLine3);
                } else {
                    detailLine2.setText(model.getSubCategoryName());
                    detailLine3.setText(model.getDescription());
                }
                break;
            default:
                // 同层视频
                List<VideoStarInfo> mVideoList = model.getVideoList();
                detailLine1.setText(R.string.current_videos);
                // This local array shadows the detailLines field and holds only two lines.
                TextView[] detailLines = new TextView[]{detailLine2, detailLine3};
                if (mVideoList != null && mVideoList.size() > 0) {
                    for (int i = 0; i < detailLines.length; i++) {
                        if (i < mVideoList.size()) {
                            VideoStarInfo info = mVideoList.get(i);
                            detailLines[i].setText(info.getName());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onTextLayout(TextView v) {
        if (v.getLineCount() > 1) {
            detailLine3.setVisibility(View.GONE);
            paddingView.setVisibility(View.GONE);

        }
    }
}
