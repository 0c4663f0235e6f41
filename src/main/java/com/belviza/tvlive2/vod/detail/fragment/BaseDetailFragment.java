package com.belviza.tvlive2.vod.detail.fragment;

import android.support.v4.app.Fragment;

/**
 * A part of the VOD detail screen below its header (episodes, suggestions).
 */
public abstract class BaseDetailFragment extends Fragment {

    /** Shows the data again (play records may have changed). */
    public abstract void refreshData();
}
