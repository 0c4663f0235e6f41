package com.belviza.tvlive2.common.ui.widget.grid;

/**
 * A grid cell: it is given its item, then shows it.
 */
public interface GridItemView {
    GridItem getGridItem();

    void setGridItem(GridItem gridItem);
}
