/*
 * Abstract fragment-lookup contract: subclasses supply tag lookup, dump output, saved-state checks
 * and listed or indexed fragments, while getManager lazily falls back to one shared default
 * FragmentFactory.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentManagerBase {
    public static final FragmentFactory DEFAULT_MANAGER = new FragmentFactory();

    public FragmentFactory manager = null;

    /**
     * The shared default is stored into manager on first call, so every instance left unset ends
     * up using the same factory object.
     */
    public FragmentFactory getManager() {
        if (manager == null) {
            manager = DEFAULT_MANAGER;
        }
        return manager;
    }

    public abstract Fragment findFragmentByTag(String sMatchMaterialFragmentTag);

    public abstract void dump(String log, FileDescriptor fd, PrintWriter printWriter, String[] strings);

    public abstract boolean isStateSaved();

    public abstract List<Fragment> getFragments();

    public abstract Fragment getFragmentAt(int i);
}
