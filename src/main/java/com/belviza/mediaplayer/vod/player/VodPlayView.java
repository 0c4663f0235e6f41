package com.belviza.mediaplayer.vod.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The VOD play view the play screens create.
 */
public class VodPlayView extends BaseVodPlayView {

    public VodPlayView(Context context) {
        super(context);
    }
}
