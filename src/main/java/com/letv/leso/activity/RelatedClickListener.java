package com.letv.leso.activity;

import android.view.View;

import com.letv.leso.model.RelationModel;
import com.letv.leso.play.PlayRecorder;

/**
 * A click on a related album opens its detail page.
 */
class RelatedClickListener implements View.OnClickListener {

    private final DetailMoreRelatedActivity activity;

    RelatedClickListener(DetailMoreRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof RelationModel.Resource) {
            RelationModel.Resource resource = (RelationModel.Resource) v.getTag();
            PlayRecorder.record(resource.aid, resource.src, resource.pushFlag);
        }
    }
}
