package com.ralredor.tvrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The TV list of this package; its layout managers log more while debugLevel is raised.
 */
public class TvRecyclerView extends RecyclerView {
    public static int debugLevel;

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
