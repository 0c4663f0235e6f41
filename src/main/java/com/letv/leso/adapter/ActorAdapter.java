package com.letv.leso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.image.ImageLoader;
import com.letv.leso.R;
import com.letv.leso.model.AlbumNewDataBean;
import com.letv.leso.utils.DefaultPosters;

import java.util.List;

/**
 * The actors of an album as portraits with their names.
 */
public class ActorAdapter extends DataListAdapter<AlbumNewDataBean.ActorInfo> {

    public ActorAdapter(Context context) {
        super(context);
    }

    public void setActors(List<AlbumNewDataBean.ActorInfo> actors) {
        getData().clear();
        getData().addAll(actors);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_detail_album;
    }

    @Override
    protected void bindView(View view, AlbumNewDataBean.ActorInfo actor, int position) {
        ((TextView) view.findViewById(R.id.item_title)).setText(actor.name);
        ImageLoader.load(actor.poster, (ImageView) view.findViewById(R.id.item_poster), DefaultPosters.getAlbumPoster());
    }
}
