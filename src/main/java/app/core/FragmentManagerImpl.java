package app.core;

import androidx.fragment.app.FragmentManager;

/**
 * The fragment manager a FragmentHost owns. androidx keeps its own FragmentManagerImpl
 * package-private; like it, this adds nothing to FragmentManager, whose work it all is.
 */
public class FragmentManagerImpl extends FragmentManager {
}
