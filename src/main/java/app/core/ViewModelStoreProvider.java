/*
 * Declares a single method that returns an androidx ViewModelStore.
 */
package app.core;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreProvider {
    ViewModelStore getViewModelStore();
}
