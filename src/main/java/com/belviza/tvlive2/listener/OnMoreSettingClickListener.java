package com.belviza.tvlive2.listener;

/**
 * The live screen's side of {@link MoreSettingListener}.
 */
public interface OnMoreSettingClickListener extends MoreSettingListener {
}
