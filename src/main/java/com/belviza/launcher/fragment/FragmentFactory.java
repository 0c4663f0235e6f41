package com.belviza.launcher.fragment;

import android.app.Fragment;

/**
 * Makes the launcher's fragments by type.
 */
public class FragmentFactory {

    /** The update prompt (arguments: "UPDATE_RESPONSE"). */
    public static final int TYPE_UPDATE = 2;

    private static final FragmentFactory INSTANCE = new FragmentFactory();

    public static FragmentFactory getInstance() {
        return INSTANCE;
    }

    public Fragment createFragment(int type) {
        if (type == TYPE_UPDATE) {
            return new UpdateFragment();
        }
        throw new IllegalArgumentException("unknown fragment type " + type);
    }
}
