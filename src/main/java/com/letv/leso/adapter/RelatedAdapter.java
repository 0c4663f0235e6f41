package com.letv.leso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.image.ImageLoader;
import com.letv.leso.R;
import com.letv.leso.model.RelationModel;
import com.letv.leso.utils.DefaultPosters;

/**
 * Related albums as posters with their names.
 */
public class RelatedAdapter extends DataListAdapter<RelationModel.Resource> {

    public RelatedAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_detail_album;
    }

    @Override
    protected void bindView(View view, RelationModel.Resource item, int position) {
        ((TextView) view.findViewById(R.id.item_title)).setText(item.name);
        ImageLoader.load(item.poster, (ImageView) view.findViewById(R.id.item_poster), DefaultPosters.getAlbumPoster());
    }
}
