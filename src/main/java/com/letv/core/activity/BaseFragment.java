package com.letv.core.activity;

import android.app.Fragment;

/**
 * Base of the library's fragments, which live in the platform fragment manager of their activity.
 */
public class BaseFragment extends Fragment {
}
