/*
 * Abstract base whose getInstance builds a ViewModelStoreLoaderManager from one host that is both
 * LifecycleHolder and ViewModelStoreHolder, passing along that host's view-model store.
 */
package app.core;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LoaderController {
    public static <T extends LifecycleHolder & ViewModelStoreHolder> LoaderController getInstance(T lifecycleHost) {
        return new ViewModelStoreLoaderManager(lifecycleHost, lifecycleHost.getViewModelStore());
    }

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer,
        String[] args);
}
