package com.letv.leso.fragment;

import android.view.View;

import com.letv.leso.model.AlbumNewDataBean;
import com.letv.leso.play.PlayRecorder;

/**
 * A click on an actor opens the actor's star page.
 */
class ActorClickListener implements View.OnClickListener {

    private final DetailActorsFragment fragment;

    ActorClickListener(DetailActorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof AlbumNewDataBean.ActorInfo) {
            AlbumNewDataBean.ActorInfo actor = (AlbumNewDataBean.ActorInfo) v.getTag();
            PlayRecorder.record(actor.starSrc, actor.sid);
        }
    }
}
