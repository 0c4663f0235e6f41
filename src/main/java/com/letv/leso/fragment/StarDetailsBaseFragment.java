/*
 * Base for the star detail pages. A host passes the profile and category data with setData, the
 * content view with setContentView and the upward focus target with setAnchorView; subclasses
 * build their UI from these and implement the focus and width hooks. setContentView must come
 * before creation, because onCreate removes the fragment when no content view is set. Clicks on
 * views tagged with a video or album model start playback through PlayRecorder, and onResume and
 * onPause bracket Umeng page timing.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.letv.core.activity.BaseFragment;
import com.letv.leso.util.PlatformMapper;
import com.letv.leso.play.PlayRecorder;
import com.letv.leso.model.StarAlbumInfoModel;
import com.letv.leso.model.StarCategoryInfoModel;
import com.letv.leso.model.StarProfileModel;
import com.letv.leso.model.StarVideoInfoModel;
import com.letv.leso.model.VideoPlayModel;
import com.umeng.analytics.MobclickAgent;

/**
 * 明星详情页Fragment的基类
 */
@TargetApi(11)
public abstract class StarDetailsBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 作品分类数据
     */
    protected StarCategoryInfoModel categoryInfo;

    /**
     * 明星资料
     */
    protected StarProfileModel profileModel;

    /**
     * 加载完毕后是否拿到焦点：true
     */
    protected boolean focusOnLoad = false;
    /**
     * 等待拿到焦点为true
     */
    protected boolean focusPending = true;

    protected View contentView;

    /**
     * Must be set before a subclass binds works, because StarProfileFragment reads its id for the
     * first two slots.
     */
    protected View anchorView;

    /**
     * 作品view向上焦点的目标View
     *
     * @param anchorView
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setData(StarProfileModel profileModel, StarCategoryInfoModel categoryInfo) {
        this.profileModel = profileModel;
        this.categoryInfo = categoryInfo;
    }

    public void setFocusOnLoad(boolean focusOnLoad) {
        this.focusOnLoad = focusOnLoad;
    }

    protected boolean hasContentView() {
        return contentView != null;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 没有contentView时，onCreate会移除本Fragment
     *
     * @param contentView 和自己相关的ContentView
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 显示时请求获取第一个item焦点
     */
    public abstract void requestFirstFocus();

    /**
     * 返回当前板块所占的width
     */
    public abstract int getGridWidth(Context mContext);

    @Override
    public void onClick(View v) {
        // A video tag produces a play model with src "1" and the item's url, push flags, id, name,
        // category and mid. An album tag is recorded by album id and source, with its push flag
        // mapped through PlatformMapper. Any other tag is ignored.
        Object obj = v.getTag();
        if (obj instanceof StarVideoInfoModel) {
            StarVideoInfoModel worksVideonModel = (StarVideoInfoModel) obj;
            VideoPlayModel videoPlayModel = new VideoPlayModel();
            videoPlayModel.src = "1";
            videoPlayModel.playUrl = worksVideonModel.getUrl();
            videoPlayModel.setPushFlags(worksVideonModel.getPushFlag());
            videoPlayModel.videoId = worksVideonModel.getVid();
            videoPlayModel.videoName = worksVideonModel.getName();
            videoPlayModel.categoryId = worksVideonModel.getCategory();
            videoPlayModel.mid = worksVideonModel.getMid();
            PlayRecorder.record(videoPlayModel);
        } else if (obj instanceof StarAlbumInfoModel) {
            StarAlbumInfoModel worksAlbumModel = (StarAlbumInfoModel) obj;
            PlayRecorder.record(worksAlbumModel.getAid(), worksAlbumModel.getSrc(), PlatformMapper.map(worksAlbumModel.getPushFlag()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FragmentManager schedules this removal rather than applying it at once, so
        // onCreateView can still run; StarProfileFragment checks hasContentView() there.
        if (!hasContentView()) {
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }
}
