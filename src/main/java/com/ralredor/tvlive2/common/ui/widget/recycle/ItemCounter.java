package com.ralredor.tvlive2.common.ui.widget.recycle;

/**
 * Supplies the item total that RecycleBin uses when sorting recycled views.
 */
public interface ItemCounter {

    public int getCount();
    
}
