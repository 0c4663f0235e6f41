package com.ralredor.tvlive2.common.ui.widget.recycle;

/**
 * Gives RecycleBin the item counter and whether positions wrap around.
 */
public interface RecycleHost {

    public boolean isCircular();

    public ItemCounter getAdapter();
}
