package com.belviza.advertisement.view;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the floating ad flipper: its container and the picture it shows.
 */
public class FloatAdItem {

	private final ViewGroup container;
	private final ImageView imageView;

	public FloatAdItem(ViewGroup container, ImageView imageView) {
		this.container = container;
		this.imageView = imageView;
	}
}
