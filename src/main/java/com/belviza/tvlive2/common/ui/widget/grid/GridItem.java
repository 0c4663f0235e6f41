package com.belviza.tvlive2.common.ui.widget.grid;

/**
 * An item a grid cell shows.
 */
public interface GridItem {
}
