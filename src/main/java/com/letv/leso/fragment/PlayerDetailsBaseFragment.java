/*
 * Base for the player detail pages. A host hands in the content view with setView and the models
 * with setModels; subclasses build their UI from these fields and implement the focus and width
 * hooks. Clicks on views tagged with a StarVideoInfoModel start playback through PlayRecorder.
 * setView must come before creation, because onCreate removes the fragment when no view is set.
 * onResume and onPause bracket Umeng page timing under the concrete class name.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.letv.core.activity.BaseFragment;
import com.letv.leso.play.PlayRecorder;
import com.letv.leso.model.PlayerProfileModel;
import com.letv.leso.model.PlayerVideosModel;
import com.letv.leso.model.StarVideoInfoModel;
import com.letv.leso.model.VideoPlayModel;
import com.umeng.analytics.MobclickAgent;

/**
 * 明星详情页Fragment的基类
 */
@TargetApi(11)
public abstract class PlayerDetailsBaseFragment extends BaseFragment implements View.OnClickListener {
    protected View view;
    protected PlayerProfileModel profile;
    protected PlayerVideosModel videos;

    public void setView(View view) {
        this.view = view;
    }

    public void setModels(PlayerProfileModel profile, PlayerVideosModel videos) {
        this.profile = profile;
        this.videos = videos;
    }

    protected boolean hasView() {
        return view != null;
    }

    public View getContentView() {
        return view;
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
        // Any other tag, or none, is ignored. The play model takes src "1" and copies the url,
        // push flags, id, name, category and mid from the tagged item.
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
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FragmentManager schedules this commit rather than applying it at once, so later
        // lifecycle callbacks can still run; subclasses check hasView() again in onCreateView.
        if (!hasView()) {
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
